/*
 * Adds only the two-argument constructor that the layout inflater calls, so this Gallery subclass
 * can be declared in XML.
 */
package telvitia.peacock.photoframes.MyTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Lays the adapter's items out in one horizontally scrolling row; a tap on an item goes to the
 * OnItemClickListener with that item's position.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
