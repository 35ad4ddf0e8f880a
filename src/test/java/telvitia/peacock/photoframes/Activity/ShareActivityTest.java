/*
 * Robolectric tests of ShareActivity, opened on the file that EditActivity has just saved. setUp
 * pauses the choreographer, clears FileProvider's static cache, saves a 40 x 30 cut through a real
 * EditActivity and starts ShareActivity with the Intent that the save started. It then turns on
 * activity checks, so starting an Intent that no registered activity handles fails. The tests
 * cover the image and path shown, the per-app share buttons, the chooser, the home button with its
 * interstitial ad, back, and the delayed ad tied to EditActivity.SecFb.
 */
package telvitia.peacock.photoframes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private ActivityController<ShareActivity> controller;
    private ShareActivity activity;

    /** Saves a 40 x 30 cut through EditActivity and opens the share screen that it starts. */
    @Before
    public void setUp() {
        // Frames don't move the clock, so the marquee of the path leaves the 3 s ad delay alone.
        ShadowChoreographer.setPaused(true);
        // FileProvider keeps the folders that it found in the first test; each test has its own.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Glob.ShapeBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EditActivity edit = Robolectric.setupActivity(EditActivity.class);
        edit.findViewById(R.id.iv_save).performClick();
        // The share screen starts from the exact Intent that the save produced, as it would in the
        // app.
        controller = Robolectric.buildActivity(ShareActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        activity = controller.get();
        // From here on, a share Intent aimed at an app that isn't registered can't silently
        // succeed.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    private int widthOfStream(Intent intent) throws Exception {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Every shared Uri must be a content Uri under the app's FileProvider authority and its
        // creations path, never a file Uri.
        assertTrue(uri.toString().startsWith("content://telvitia.peacock.photoframes.provider/creations/"));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Decoding through the content resolver proves the Uri can be read, and a width of 40
            // identifies the test's cut.
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    @Test
    public void showsTheImageAndItsPathAndOpensItFullScreen() {
        ImageView image = activity.findViewById(R.id.finalimg);
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        assertEquals(Glob.shareuri, ((TextView) activity.findViewById(R.id.tvFinalImagePath)).getText().toString());

        image.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable());
    }

    @Test
    public void eachAppButtonSharesToItsAppOrSaysItIsMissing() throws Exception {
        // The three arrays run in parallel: the button, its target package and the name used in
        // its not-installed toast.
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instragram, R.id.iv_Hike, R.id.iv_tiwetter};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike", "com.twitter.android"};
        String[] names = {"WhatsApp", "Facebook", "Instragram", "Hike", "Twitter"};
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());

        for (int i = 0; i < buttons.length; i++) {
            // Before the app is registered, a click must show that toast and start nothing.
            activity.findViewById(buttons[i]).performClick();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            ComponentName app = new ComponentName(packages[i], packages[i] + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            packageManager.addActivityIfNotPresent(app);
            packageManager.addIntentFilterForActivity(app, filter);

            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            // The Intent must be pinned to that package and carry the app name and link text, with
            // the saved image as its stream.
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Glob.app_name + " Created By : " + Glob.app_link, sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(40, widthOfStream(sent));
        }
    }

    @Test
    public void moreSharesThroughTheChooser() throws Exception {
        // Checks are turned off here, so the chooser Intent can start without a chooser activity
        // being registered.
        shadowOf(activity.getApplication()).checkActivities(false);
        activity.findViewById(R.id.iv_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The Intent wrapped inside the chooser has to carry the same content Uri stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(40, widthOfStream(share));
    }

    @Test
    public void homeOpensMyCreationsAloneShowsTheAdAndFinishes() {
        shadowOf(activity.getApplication()).checkActivities(false);
        // The ad and the screen's own listener are read by reflection. The replacement records
        // onAdOpened and passes onAdClosed on to the screen's listener, so the screen still reacts
        // when the ad closes.
        final InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAdMob");
        final AdListener screensListener = ReflectionHelpers.getField(ad, "adListener");
        final boolean[] opened = {false};
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                opened[0] = true;
            }

            @Override
            public void onAdClosed() {
                screensListener.onAdClosed();
            }
        });

        activity.findViewById(R.id.Iv_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(My_Creation_Activity.class.getName(), home.getComponent().getClassName());
        // Home has to clear the task and open My_Creation_Activity as its only activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(opened[0]);
        assertTrue(ad.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishes() {
        activity.findViewById(R.id.Iv_back_save).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookAdShowsThreeSecondsAfterResumeOnceAfterASave() {
        // The SecFb set by setUp's save stays true until 3 seconds after resume: it is still true
        // at 2.9 s and cleared by 3.0 s.
        assertTrue(EditActivity.SecFb);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(EditActivity.SecFb);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(EditActivity.SecFb);
    }
}
