/*
 * Drives MainActivity's gallery button and feeds results for its pick request back through
 * Robolectric's shadow. A cancelled result must start nothing. An OK result carrying a file Uri of
 * a real PNG must decode into Glob.photo and start ShapeSelectActivity.
 */
package telvitia.peacock.photoframes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void pickedPhotoOpensShapeScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The same pick Intent is answered twice; the first, cancelled answer must leave no
        // started activity behind.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // A real 30 x 20 PNG on disk lets the content resolver open the Uri and BitmapFactory
        // decode it, so the width check proves that decoding ran.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(30, Glob.photo.getWidth());
        assertEquals(ShapeSelectActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
