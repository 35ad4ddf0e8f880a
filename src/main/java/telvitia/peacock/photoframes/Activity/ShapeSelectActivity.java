/*
 * Lets the user place a shape over a shared photo, cut the photo to that shape and pass the result
 * on to EditActivity. Bind wires up the views, setShapeList fills a horizontal strip with shape
 * drawables, and picking one swaps the image in the shape view. The radio group decides whether
 * touch gestures move the photo or the shape. Tapping done runs ShowDialog, whose onPostExecute
 * calls Callactivity. That call captures both frame layouts as bitmaps, masks the photo capture
 * with the shape capture, crops transparent margins and stores the result in Glob.ShapeBitmap
 * before EditActivity starts.
 */
package telvitia.peacock.photoframes.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import telvitia.peacock.photoframes.Adapter.ShapeListAdapter;
import telvitia.peacock.photoframes.Model.ShapeModel;
import telvitia.peacock.photoframes.MyTouch.HorizontalListView;
import telvitia.peacock.photoframes.MyTouch.MultiTouchListener;
import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class ShapeSelectActivity extends AppCompatActivity implements View.OnClickListener {

    /* Classes*/
    ArrayList<ShapeModel> shapeList;
    /**
     * Created in setShapeList over shapeList; the item click handler calls notifyDataSetChanged on
     * it.
     */
    private ShapeListAdapter photoShapeListAdapter;


    /* Boolean Variables*/
    private Boolean flagForShape = true;
    /* Integer Variables*/
    public static int frmid;

    /* URI Variables */
    public Uri uri;

    /* Image View */
    private ImageView fback, iv_gallery, iv_shape, iv_showimage, ic_done, iv_ShapeEffact, iv_edit;


    /* Layouts */


    private LinearLayout llshape, LLmain, llphoto, llEdit;


    /* Frame Layout */
    private FrameLayout FLshape, FLImage;


    /*Horizontal Layouts*/
    private HorizontalListView HL_Shape;
    /**
     * Only ever hidden in the shown code; the shape toggle and the done button both set it to
     * GONE.
     */
    private HorizontalScrollView HL_Effact;


    /**
     * Its listener gives a MultiTouchListener to exactly one of the photo view and the shape view
     * and clears the other's.
     */
    private RadioGroup myradiogroup;

    private RadioButton photoradio, Shaperadio;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shap);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Bind();
        // Glob.photo must already hold the user's photo when this activity is created, since
        // nothing here assigns it.
        iv_showimage.setImageBitmap(Glob.photo);
        setShapeList();

        // The shape is drawn partly see-through while editing so the photo under it stays visible;
        // ShowDialog raises it to full opacity before the cut.
        iv_ShapeEffact.setAlpha(0.7f);
        iv_ShapeEffact.setImageResource(R.drawable.shape_1);

        llshape.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // The shape starts out draggable, which matches shape mode; the radio group listener later
        // moves the gestures between the two views.
        iv_ShapeEffact.setOnTouchListener(new MultiTouchListener());


    }

    private void setShapeList() {
        setArraylistForShape();
        photoShapeListAdapter = new ShapeListAdapter(ShapeSelectActivity.this, shapeList);


        HL_Shape.setAdapter(photoShapeListAdapter);

        HL_Shape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                photoShapeListAdapter.notifyDataSetChanged();
                // Stored in a public static field, so the last picked shape's drawable id can also
                // be read outside this activity.
                frmid = shapeList.get(i).getFrmId();

                // The model's frame id is used directly as a drawable resource id for the shape
                // view.
                iv_ShapeEffact.setImageResource(frmid);

            }
        });

    }

    /**
     * Rebuilds the list from scratch on each call. Both constructor arguments are the same
     * drawable, and the order of the adds is the order of the strip.
     */
    private void setArraylistForShape() {
        shapeList = new ArrayList<>();

        shapeList.add(new ShapeModel(R.drawable.shape_1, R.drawable.shape_1));
        shapeList.add(new ShapeModel(R.drawable.shape_2, R.drawable.shape_2));
        shapeList.add(new ShapeModel(R.drawable.shape_4, R.drawable.shape_4));
        shapeList.add(new ShapeModel(R.drawable.shape_5, R.drawable.shape_5));
        shapeList.add(new ShapeModel(R.drawable.shape_6, R.drawable.shape_6));
        shapeList.add(new ShapeModel(R.drawable.shape_7, R.drawable.shape_7));
        shapeList.add(new ShapeModel(R.drawable.shape_8, R.drawable.shape_8));
        shapeList.add(new ShapeModel(R.drawable.shape_9, R.drawable.shape_9));
        shapeList.add(new ShapeModel(R.drawable.shape_10, R.drawable.shape_10));
        shapeList.add(new ShapeModel(R.drawable.shape_11, R.drawable.shape_11));
        shapeList.add(new ShapeModel(R.drawable.shape_12, R.drawable.shape_12));
        shapeList.add(new ShapeModel(R.drawable.shape_13, R.drawable.shape_13));
        shapeList.add(new ShapeModel(R.drawable.shape_14, R.drawable.shape_14));
        shapeList.add(new ShapeModel(R.drawable.shape_15, R.drawable.shape_15));
        shapeList.add(new ShapeModel(R.drawable.shape_16, R.drawable.shape_16));
        shapeList.add(new ShapeModel(R.drawable.shape_17, R.drawable.shape_17));
        shapeList.add(new ShapeModel(R.drawable.shape_18, R.drawable.shape_18));
        shapeList.add(new ShapeModel(R.drawable.shape_19, R.drawable.shape_19));
        shapeList.add(new ShapeModel(R.drawable.shape_20, R.drawable.shape_20));
        shapeList.add(new ShapeModel(R.drawable.shape_21, R.drawable.shape_21));
        shapeList.add(new ShapeModel(R.drawable.shape_22, R.drawable.shape_22));
        shapeList.add(new ShapeModel(R.drawable.shape_23, R.drawable.shape_23));
        shapeList.add(new ShapeModel(R.drawable.shape_24, R.drawable.shape_24));
        shapeList.add(new ShapeModel(R.drawable.shape_25, R.drawable.shape_25));
        shapeList.add(new ShapeModel(R.drawable.shape_26, R.drawable.shape_26));
        shapeList.add(new ShapeModel(R.drawable.shape_27, R.drawable.shape_27));
        shapeList.add(new ShapeModel(R.drawable.shape_28, R.drawable.shape_28));
        shapeList.add(new ShapeModel(R.drawable.shape_29, R.drawable.shape_29));
        shapeList.add(new ShapeModel(R.drawable.shape_30, R.drawable.shape_30));
        shapeList.add(new ShapeModel(R.drawable.shape_31, R.drawable.shape_31));
        shapeList.add(new ShapeModel(R.drawable.shape_32, R.drawable.shape_32));
        shapeList.add(new ShapeModel(R.drawable.shape_33, R.drawable.shape_33));
        shapeList.add(new ShapeModel(R.drawable.shape_34, R.drawable.shape_34));
        shapeList.add(new ShapeModel(R.drawable.shape_35, R.drawable.shape_35));
        shapeList.add(new ShapeModel(R.drawable.shape_36, R.drawable.shape_36));
        shapeList.add(new ShapeModel(R.drawable.shape_37, R.drawable.shape_37));
        shapeList.add(new ShapeModel(R.drawable.shape_38, R.drawable.shape_38));

    }

    /**
     * Must run right after setContentView and before any other method here, because all the view
     * fields are null until it assigns them.
     */
    private void Bind() {


        llshape = findViewById(R.id.llshape);
        llshape.setOnClickListener(this);

        LLmain = findViewById(R.id.LLmain);
        llEdit = findViewById(R.id.llEdit);


        fback = findViewById(R.id.fback);
        fback.setOnClickListener(this);

        iv_shape = findViewById(R.id.iv_shape);
        iv_shape.setOnClickListener(this);
        HL_Shape = findViewById(R.id.HL_Shape);
        HL_Effact = findViewById(R.id.HL_Effact);

        iv_ShapeEffact = findViewById(R.id.iv_ShapeEffact);
        iv_showimage = findViewById(R.id.iv_showimage);


        ic_done = findViewById(R.id.ic_done);
        ic_done.setOnClickListener(this);

        FLshape = findViewById(R.id.FLshape);
        FLImage = findViewById(R.id.FLImage);


        // Together with the accent background set in onCreate, this opens the screen in shape
        // mode.
        HL_Shape.setVisibility(View.VISIBLE);


        myradiogroup = findViewById(R.id.myradiogrup);
        photoradio = findViewById(R.id.photoradio);
        Shaperadio = findViewById(R.id.Shaperadio);
        myradiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The checked id decides which view gets a new MultiTouchListener. The other
                // view's listener is set to null, so a gesture can move only the photo or only the
                // shape, never both.
                if (i == R.id.photoradio) {
                    iv_ShapeEffact.setOnTouchListener(null);
                    iv_showimage.setOnTouchListener(new MultiTouchListener());
                } else if (i == R.id.Shaperadio) {
                    iv_showimage.setOnTouchListener(null);
                    iv_ShapeEffact.setOnTouchListener(new MultiTouchListener());

                }
            }
        });

    }

    // Captures the view's drawing cache; the non-transparent bounds are only logged, not applied
    private Bitmap captureBitmap(View photoAddView) {
        // The drawing cache is filled only while caching is on, so it is read here and caching is
        // turned off again once the bitmap is taken.
        photoAddView.setDrawingCacheEnabled(true);
        Bitmap t_out = Bitmap.createBitmap(photoAddView.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            t_out.setConfig(Bitmap.Config.ARGB_8888);
        }
        photoAddView.setDrawingCacheEnabled(false);
        int heightOfOriginal = t_out.getHeight();
        int widthOfOriginal = t_out.getWidth();
        int i_min = widthOfOriginal;
        int j_min = heightOfOriginal;
        int i_max = widthOfOriginal;
        int j_max = heightOfOriginal;

        // i_max and j_max hold the smallest distance from the right and bottom edges rather than a
        // coordinate. For example, width 100 with an opaque pixel at column 90 gives i_max 10.
        for (int i = 0; i < widthOfOriginal; i++) {
            for (int j = 0; j < heightOfOriginal; j++) {
                if (t_out.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < i_min) {
                        i_min = i;
                    }
                    if ((widthOfOriginal - i) < i_max) {
                        i_max = widthOfOriginal - i;
                    }
                    if (j < j_min) {
                        j_min = j;
                    }
                    if ((heightOfOriginal - j) < j_max) {
                        j_max = heightOfOriginal - j;
                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + i_min + " right:" + i_max + " top:" + j_min + " bottom:" + j_max);
        return t_out;
    }


    @Override
    public void onClick(View view) {


        // Clicks on llshape also come here but match no case, so they do nothing.
        switch (view.getId()) {
            case R.id.fback:
                onBackPressed();
                break;

            case R.id.iv_shape:
                // Each click flips flagForShape. Because the field starts true, the first tap
                // shows the shape strip again and highlights llshape, and the next tap hides the
                // strip and whitens both tabs.
                if (flagForShape) {
                    llshape.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    llEdit.setBackgroundColor(getResources().getColor(R.color.white));

                    HL_Shape.setVisibility(View.VISIBLE);
                    HL_Effact.setVisibility(View.GONE);
                    flagForShape = false;

                } else {
                    llEdit.setBackgroundColor(getResources().getColor(R.color.white));
                    llshape.setBackgroundColor(getResources().getColor(R.color.white));

                    HL_Shape.setVisibility(View.GONE);
                    HL_Effact.setVisibility(View.GONE);
                    flagForShape = true;

                }
                break;

            case R.id.ic_done:
                HL_Shape.setVisibility(View.GONE);
                // The shape strip is hidden before the capture starts.
                new ShowDialog().execute();

                break;
        }
    }


    private void openGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 4 marks the gallery pick result; no other request code 4 is used in this
        // class.
        startActivityForResult(intent, 4);

    }

    /**
     * Finds the smallest box that holds every pixel with alpha above zero and crops to it. For
     * example, opaque pixels only at (1,1) and (2,1) give minX 1, maxX 2, minY 1, maxY 1, so the
     * crop is 2 by 1 from (1,1).
     */
    public Bitmap trimBitmap(Bitmap source) {


        // save index to return the bounding rectangle
        int minX = source.getWidth(), minY = source.getHeight(), maxX = -1, maxY = -1;

        // find bounding rect
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                // Shifting right by 24 moves the alpha byte down, and the mask 255 clears the sign
                // bits that the shift copies in, giving alpha in the range 0 to 255.
                int alpha = (source.getPixel(x, y) >> 24) & 255;

                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        // The max values start at -1 and the min values at the full size, so when no pixel passes
        // they stay crossed and null is returned; Callactivity then stores null in
        // Glob.ShapeBitmap.
        if ((maxX < minX) || (maxY < minY))
            return null;  // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(source, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Masks the photo with the shape. The photo is scaled to the shape's size so both share one
     * pixel grid. The photo is drawn first as destination, then the shape with DST_IN, which keeps
     * destination pixels only where the shape has alpha. Swapping the two draws would keep the
     * shape's pixels instead of the photo's.
     */
    public Bitmap maskBitmap(Bitmap photo, Bitmap shape) {

        // The scaled copy replaces only the local parameter; the caller's bitmap is not
        // reassigned.
        photo = Bitmap.createScaledBitmap(photo, shape.getWidth(), shape.getHeight(), true);

        // ARGB_8888 keeps an alpha channel, so areas outside the shape stay fully transparent, and
        // trimBitmap relies on that to find the crop box.
        Bitmap resultBitmap = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mCanvas.drawBitmap(photo, 0, 0, null);
        mCanvas.drawBitmap(shape, 0, 0, paint);


        // Clears the transfer mode on the paint after the second draw.
        paint.setXfermode(null);

        return resultBitmap;
    }

    /**
     * Raw AsyncTask: a non-cancelable progress dialog is shown on the UI thread, and the cut runs
     * in onPostExecute, on the UI thread that draws the frames, before the dialog is dismissed.
     */
    public class ShowDialog extends AsyncTask {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it is non-null whenever
         * onPostExecute runs.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(ShapeSelectActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Cut Your Image");
            progressDialog.setCancelable(false);
            progressDialog.show();


            // At 0.7 the shape's pixels would carry partial alpha, and DST_IN would leave the
            // photo partly transparent. Full opacity means any capture that includes the shape
            // view sees it solid.
            iv_ShapeEffact.setAlpha(1f);


        }

        @Override
        public Object doInBackground(Object[] objects) {

            // Does no work off the UI thread; it only lets the task reach onPostExecute.
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs before the dismiss, so the dialog stays up during capture, masking and cropping
            // and during the startActivity call.
            Callactivity();

            progressDialog.dismiss();

        }
    }

    /**
     * Called only from ShowDialog.onPostExecute, after the shape view's alpha has been raised.
     */
    private void Callactivity() {


        // The order matters because maskBitmap keeps the first bitmap's pixels within the second's
        // alpha. The photo capture is scaled to the shape capture's size before masking.
        Bitmap photoFrame = captureBitmap(FLImage);
        Bitmap shapeFrame = captureBitmap(FLshape);


        Glob.ShapeBitmap = maskBitmap(photoFrame, shapeFrame);
        // Crops the masked bitmap to its non-transparent box; EditActivity reads the result from
        // the shared Glob field rather than from the intent.
        Glob.ShapeBitmap = trimBitmap(Glob.ShapeBitmap);
        startActivity(new Intent(ShapeSelectActivity.this, EditActivity.class));

    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            // Only request code 3 is handled; any other code falls through with no action.
            case 3: {

                // Request code 3 must match the code used when the read permission is requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                    return;
                } else {
                    // If the read permission is still not granted, it is asked for again with the
                    // same code, so each denial comes back to this callback.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                        return;
                    }
                }

            }

        }
    }


}
