/*
 * Holds the static values that the screens hand to each other. Each is written by one screen and
 * read by a later one, so it is null until the step that sets it has run, and it doesn't survive a
 * restart of the process. The name and link strings make up the share text, and Edit_Folder_name
 * names the creations folder.
 */
package telvitia.peacock.photoframes.Tokendata;

import android.graphics.Bitmap;

/**
 * Values handed from one screen to the next: the picked photo, the cut and the saved file's path.
 */
public class Glob {

    /* Bitmaps */
    public static Bitmap photo;
    public static Bitmap ShapeBitmap;

    /* Strings */
    public static String shareuri;
    public static String app_name = "Shape Photo";
    public static String app_link = "https://play.google.com/store/apps/details?id=telvitia.peacock.photoframes";
    public static String Edit_Folder_name = "Shape Photo";
}
