/*
 * Shows the bitmap left in Glob.ShapeBitmap and, on save, writes it as a PNG into creationFolder,
 * puts the file's absolute path in Glob.shareuri, sets SecFb and starts ShareActivity, which reads
 * that path. creationFolder is static so that My_Creation_Activity lists the same folder the saves
 * write to. The back button only finishes the screen.
 */
package telvitia.peacock.photoframes.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the cut image and saves it as a PNG file in the creations folder.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /* Set by each save; ShareActivity shows its Facebook interstitial while it is set. */
    public static boolean SecFb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((ImageView) findViewById(R.id.iv_edit)).setImageBitmap(Glob.ShapeBitmap);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
    }

    /**
     * The folder Glob.Edit_Folder_name in the app's external pictures folder, which the
     * FileProvider paths cover.
     */
    public static File creationFolder(Context context) {
        // Returns a path only; the folder is created by the save, so anything that reads it must
        // allow for it not existing yet.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Glob.Edit_Folder_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_save:
                // Without a cut the save stops before any folder or file is made, so SecFb keeps
                // its old value and no share screen opens.
                if (Glob.ShapeBitmap == null) {
                    Toast.makeText(this, "Nothing to save", Toast.LENGTH_LONG).show();
                    return;
                }
                File folder = creationFolder(this);
                // The mkdirs result is ignored; if the folder still can't be made, createTempFile
                // throws an IOException and the failure toast shows.
                folder.mkdirs();
                try {
                    // A new, unused name for every save.
                    File file = File.createTempFile("Image_", ".png", folder);
                    // try-with-resources closes the stream before the path is published, so the
                    // next screen opens a finished file.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        Glob.ShapeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    Glob.shareuri = file.getAbsolutePath();
                } catch (IOException e) {
                    Toast.makeText(this, "Can't save the image", Toast.LENGTH_LONG).show();
                    return;
                }
                // Set only after a successful write; a failed save has already returned with SecFb
                // unchanged.
                SecFb = true;
                startActivity(new Intent(EditActivity.this, ShareActivity.class));
                break;
        }
    }
}
