/*
 * Robolectric tests of ShapeSelectActivity, the screen between the gallery pick and EditActivity.
 * setUp fills Glob.photo with a 300 x 200 red bitmap before the activity starts, then fetches the
 * photo view and the shape overlay view. The tests cover the shape list and its taps, which view a
 * touch moves, the shape tab toggle, the Done path that cuts the photo and opens EditActivity, the
 * mask and trim helpers on small bitmaps, and the permission result and back button. touch builds
 * multi-pointer events that can be sent straight to a view.
 */
package telvitia.peacock.photoframes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import telvitia.peacock.photoframes.MyTouch.HorizontalListView;
import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeSelectActivityTest {

    private ShapeSelectActivity activity;
    private ImageView photo, shape;

    @Before
    public void setUp() {
        // Solid red lets the Done test tell the photo's pixels from clear ones.
        Glob.photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Glob.photo.eraseColor(Color.RED);
        activity = Robolectric.setupActivity(ShapeSelectActivity.class);
        photo = activity.findViewById(R.id.iv_showimage);
        shape = activity.findViewById(R.id.iv_ShapeEffact);
    }

    /** A touch event with one pointer per x, y pair, in the coordinates of the view it is sent to. */
    static MotionEvent touch(int action, float... xy) {
        // An odd count of coordinates drops the last one, since xy.length / 2 rounds down.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the index, so ids 0 and 1 are the first and second x, y pairs.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointers come meta state and button state 0, x and y precision 1, then device,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void listHoldsEveryShapeAndATapShowsIt() {
        HorizontalListView list = activity.findViewById(R.id.HL_Shape);
        // The list is expected to hold 37 shapes, and the overlay to start at 70 percent alpha.
        assertEquals(37, list.getAdapter().getCount());
        assertEquals(0.7f, shape.getAlpha(), 0.001f);

        // Child 1 is the second shape on screen, which the list maps to position 1; tapping it is
        // expected to select shape_2 as the frame and show it in the overlay.
        View item = list.getChildAt(1);
        assertEquals(1, list.getPositionForView(item));
        // A down and an up at the child's centre, in the list's own coordinates, make the Gallery
        // report a tap on that position.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));

        assertEquals(R.drawable.shape_2, ShapeSelectActivity.frmid);
        // Constant states are compared because each getDrawable call returns a new Drawable, but
        // drawables from one resource share their constant state.
        assertEquals(activity.getDrawable(R.drawable.shape_2).getConstantState(), shape.getDrawable().getConstantState());
    }

    @Test
    public void radioButtonsChooseWhatATouchMovesAndScales() {
        // Before any radio button is chosen, the shape overlay takes the drag and moves by the 30
        // and 20 it covers.
        shape.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        shape.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        assertEquals(30f, shape.getTranslationX(), 0.01f);
        assertEquals(20f, shape.getTranslationY(), 0.01f);

        // Once the photo radio is chosen the overlay no longer moves, so its translation stays at
        // 30 and the photo takes the touches.
        activity.findViewById(R.id.photoradio).performClick();
        shape.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        shape.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 90));
        assertEquals(30f, shape.getTranslationX(), 0.01f);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second pointer goes down at index 1, 50 pixels to the right of the first.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100));
        // Pointer 1 moves to 100 below pointer 0. The distance goes from 50 to 100, giving scale
        // 2, and the angle from 0 to 90 degrees, giving rotation 90. A two-finger move adds no
        // translation.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
        assertEquals(0f, photo.getTranslationX(), 0.01f);
    }

    @Test
    public void shapeTabShowsAndHidesTheList() {
        View list = activity.findViewById(R.id.HL_Shape);
        View llshape = activity.findViewById(R.id.llshape);
        View tab = activity.findViewById(R.id.iv_shape);
        int accent = activity.getResources().getColor(R.color.colorAccent);

        // The tab toggles the list. The first tap shows it, the second hides it and turns the
        // tab's background white, and the third shows it again with the accent background while
        // the effect list stays hidden.
        tab.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        tab.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) llshape.getBackground()).getColor());
        tab.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(accent, ((ColorDrawable) llshape.getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.HL_Effact).getVisibility());
    }

    @Test
    public void doneCutsThePhotoToTheShapeAndOpensEdit() throws Exception {
        // The frames are captured on the main thread only, not beside the UI's own drawing.
        Set<Thread> drawnOn = Collections.synchronizedSet(new HashSet<Thread>());
        // This transparent background draws nothing; it only notes the thread it is drawn on.
        activity.findViewById(R.id.FLImage).setBackground(new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        });
        activity.findViewById(R.id.ic_done).performClick();
        // A dialog is expected to be showing while the cut is being made.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent next = null;
        // Polls up to 100 times at 50 ms, about 5 seconds, running the main looper each time so
        // that work posted to the main thread can start EditActivity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawnOn);

        // shape_1 is a circle: its box, red inside the circle and clear in the box's corners.
        Bitmap cut = Glob.ShapeBitmap;
        // A square result wider than 100 pixels, red in the middle and clear near its corner,
        // shows that the photo was masked by the circle and trimmed to its box.
        assertEquals(cut.getWidth(), cut.getHeight());
        assertTrue(cut.getWidth() > 100);
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
    }

    @Test
    public void maskKeepsThePhotoInsideTheShapeAndTrimCropsToIt() {
        // A 4 x 4 blue source against an 8 x 8 mask with only two green pixels, at (2, 4) and (3,
        // 5).
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Bitmap mask = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        mask.setPixel(2, 4, Color.GREEN);
        mask.setPixel(3, 5, Color.GREEN);

        // The result takes the mask's 8 x 8 size. It is blue at (2, 4), outside the 4 x 4 source,
        // so the source is stretched to the mask; at (3, 4), where the mask is empty, it is clear.
        Bitmap masked = activity.maskBitmap(source, mask);
        assertEquals(8, masked.getWidth());
        assertEquals(Color.BLUE, masked.getPixel(2, 4));
        assertEquals(0, Color.alpha(masked.getPixel(3, 4)));

        // Trimming crops to the box of non-clear pixels, x 2 to 3 and y 4 to 5. That gives 2 x 2,
        // with (3, 5) landing at (1, 1). A fully clear bitmap gives null.
        Bitmap trimmed = activity.trimBitmap(masked);
        assertEquals(2, trimmed.getWidth());
        assertEquals(2, trimmed.getHeight());
        assertEquals(Color.BLUE, trimmed.getPixel(1, 1));
        assertNull(activity.trimBitmap(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void backFinishesAndThePermissionResultPicksOrAsksAgain() {
        ShadowActivity shadow = shadowOf(activity);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // A grant under request code 3 must start the gallery pick with request code 4, the code
        // MainActivity uses.
        activity.onRequestPermissionsResult(3, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(4, pick.requestCode);

        // A denial must ask for the permission again under request code 3.
        activity.onRequestPermissionsResult(3, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);

        activity.findViewById(R.id.fback).performClick();
        assertTrue(activity.isFinishing());
    }
}
