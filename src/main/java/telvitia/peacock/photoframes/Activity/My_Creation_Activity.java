/*
 * Lists the .png files in EditActivity.creationFolder once, when the screen is created, and shows
 * each one in a grid through an inline ArrayAdapter that builds plain ImageViews. Files saved
 * later appear only when the screen is opened again.
 */
package telvitia.peacock.photoframes.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import telvitia.peacock.photoframes.R;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Shows the PNG files of the creations folder as a grid of images.
 */
public class My_Creation_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        File[] files = EditActivity.creationFolder(this).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match is case sensitive and covers the lowercase .png suffix that every save
                // uses.
                return name.endsWith(".png");
            }
        });
        // listFiles gives null while nothing has been saved and the folder does not exist.
        if (files == null) {
            files = new File[0];
        }

        GridView gv_creation = findViewById(R.id.gv_creation);
        // Resource id 0 is passed because getView builds its own ImageView and never inflates a
        // layout.
        gv_creation.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // The cast holds because this adapter only ever hands out ImageViews.
                ImageView imageView = view == null ? new ImageView(getContext()) : (ImageView) view;
                // Each cell is 300 pixels high and as wide as its column.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setImageURI(Uri.fromFile(getItem(position)));
                return imageView;
            }
        });
    }
}
