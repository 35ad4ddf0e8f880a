/*
 * Opens the system gallery picker and, when a photo comes back, decodes it into Glob.photo and
 * starts ShapeSelectActivity. Nothing goes through the Intent: the static field is the hand-off,
 * so it has to be set before the next screen starts.
 */
package telvitia.peacock.photoframes.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: picks a photo from the gallery and opens the shape screen with it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 4 identifies the gallery pick result, as in ShapeSelectActivity.
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing data Intent ends here with no toast
        // and no new screen, as MainActivityTest checks with RESULT_CANCELED.
        if (requestCode != 4 || resultCode != RESULT_OK || data == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data it can't decode; that null is still stored and
            // the next screen still opens.
            Glob.photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Only an IOException from opening or closing the stream stops the flow, and the user
            // stays on this screen.
            Toast.makeText(this, "Can't open this photo", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(MainActivity.this, ShapeSelectActivity.class));
    }
}
