/*
 * Feeds a list of ShapeModel entries to a list view and shows each entry's thumbnail drawable. The
 * list is kept by reference, not copied, so changes made to it show up the next time the view asks
 * the adapter.
 */
package telvitia.peacock.photoframes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import telvitia.peacock.photoframes.Model.ShapeModel;
import telvitia.peacock.photoframes.R;

import java.util.ArrayList;

/**
 * Shows each shape of the list as one image.
 */
public class ShapeListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShapeModel> shapeList;

    public ShapeListAdapter(Context context, ArrayList<ShapeModel> shapeList) {
        this.context = context;
        this.shapeList = shapeList;
    }

    @Override
    public int getCount() {
        return shapeList.size();
    }

    @Override
    public Object getItem(int i) {
        return shapeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The root of item_shape must be an ImageView, because getView casts the view to one.
            view = LayoutInflater.from(context).inflate(R.layout.item_shape, viewGroup, false);
        }
        ((ImageView) view).setImageResource(shapeList.get(i).getThumbId());
        return view;
    }
}
