/*
 * Robolectric tests of EditActivity with native graphics, so bitmaps are really encoded and
 * decoded. setUp puts a 40 x 30 bitmap in Glob.ShapeBitmap and clears SecFb before the activity
 * starts, so each test begins with a cut and no earlier save flag. The tests check the saved file,
 * that a repeated save gets a new name, the empty-cut and back paths, and that
 * My_Creation_Activity lists what was saved.
 */
package telvitia.peacock.photoframes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    private EditActivity activity;
    private File folder;

    @Before
    public void setUp() {
        Glob.ShapeBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EditActivity.SecFb = false;
        activity = Robolectric.setupActivity(EditActivity.class);
        // The folder is only located here; it doesn't exist until a save creates it.
        folder = EditActivity.creationFolder(activity);
    }

    @Test
    public void saveWritesAPngAndOpensShare() {
        View save = activity.findViewById(R.id.iv_save);
        save.performClick();

        // The saved file has to sit directly in the creations folder and decode back to the 40 x
        // 30 size of the cut.
        File saved = new File(Glob.shareuri);
        assertEquals(folder, saved.getParentFile());
        Bitmap read = BitmapFactory.decodeFile(Glob.shareuri);
        assertEquals(40, read.getWidth());
        assertEquals(30, read.getHeight());
        assertTrue(EditActivity.SecFb);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second save must add a new file rather than overwrite the first, which leaves two
        // entries.
        save.performClick();
        assertEquals(2, folder.list().length);
    }

    @Test
    public void withNoCutSaveWritesNothingAndBackFinishes() {
        Glob.ShapeBitmap = null;
        activity.findViewById(R.id.iv_save).performClick();
        // The folder still doesn't exist, because the save returned before mkdirs.
        assertFalse(folder.exists());
        assertFalse(EditActivity.SecFb);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myCreationsShowsEverySavedImage() {
        activity.findViewById(R.id.iv_save).performClick();
        activity.findViewById(R.id.iv_save).performClick();

        My_Creation_Activity creations = Robolectric.setupActivity(My_Creation_Activity.class);
        GridView grid = creations.findViewById(R.id.gv_creation);
        assertEquals(2, grid.getAdapter().getCount());
        // A child count of 2 shows that the grid actually laid out both cells, not only that the
        // adapter holds two files.
        assertEquals(2, grid.getChildCount());
    }
}
