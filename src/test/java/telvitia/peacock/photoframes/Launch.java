/*
 * Runs the launcher and the screen it opens from the command line, with no device. The photo
 * property is required, since new File on a null path throws. The screen that gets drawn is found
 * from the started Intent's class name rather than being fixed, so it follows wherever
 * MainActivity's result handling leads.
 */
package telvitia.peacock.photoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import telvitia.peacock.photoframes.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on its host, Robolectric: opens the launcher, answers its gallery pick with the
 * file named by -Dphoto and writes the screen that then opens to target/screen.png.
 * Run it with: mvn -B test -Dtest=Launch -Dphoto=photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivity();
        // getAbsoluteFile resolves a relative -Dphoto path against the working directory, so
        // Uri.fromFile gets a full path.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")).getAbsoluteFile());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        Intent next = shadow.getNextStartedActivity();
        // asSubclass turns the class name into an Activity type that Robolectric can build, and
        // fails if the started component isn't an activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The started Intent is passed on, so the screen starts with what MainActivity gave it.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        View root = screen.getWindow().getDecorView();
        // After setup the decor view has its laid-out size, so the bitmap covers the whole window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the write fails if there is no target
        // folder there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
