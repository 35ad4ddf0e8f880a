/*
 * Shows a finished image whose location comes from Glob.shareuri, lets the user open it full
 * screen, and sends it to another app through ACTION_SEND intents. onCreate prepares an AdMob
 * interstitial and binds the views. Each click in onClick builds a fresh intent from the same
 * static path, either pinned to one app package or offered through the system chooser. Every
 * onResume rebuilds the FB interstitial and schedules a check 3000 ms later that shows it only
 * while EditActivity.SecFb is true; onPause and the ad's dismissal cancel that check. The AdMob ad
 * is shown only when leaving for the creations screen.
 */
package telvitia.peacock.photoframes.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import telvitia.peacock.photoframes.R;
import telvitia.peacock.photoframes.Tokendata.Glob;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "ShareActivity";



    /**
     * AdMob interstitial built once in onCreate and reloaded after each close, so a loaded ad is
     * usually ready when the home button is pressed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    private ImageView iv_whatsapp, iv_facebook, iv_instragram, iv_Hike, iv_more, iv_tiwetter;
    
    /**
     * File form of Glob.shareuri, set at the end of onCreate and read only by the click handlers
     * when they build FileProvider content URIs.
     */
    public File outputFile;

    private ImageView Iv_back_save, home;

    private ImageView finalimg;

    TextView tvFinalImagePath;
    ImageView Iv_home;
    /**
     * Assigned on every click, but the per-app cases build and send their own intents instead of
     * this one.
     */
    Intent shareIntent;

    /**
     * Created during construction on the UI thread, so the runnable posted to it also runs on the
     * UI thread, where showing an ad is allowed.
     */
    Handler handler = new Handler();
    /**
     * After the delay, shows the FB ad only if EditActivity.SecFb is still true and the ad has
     * finished loading; an ad not yet loaded is skipped, with no retry until the next resume.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (EditActivity.SecFb) {
                showFBInterstitial();
            }
        }
    };
    /**
     * Recreated on every onResume after the old instance is destroyed, so only one FB ad object is
     * held at a time.
     */
    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_);

        // get rid of the status bar by making the activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This assignment must come before loadAdmobAd, which calls loadAd on this field and would
        // throw on null.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        bindview();

        // Only the click handlers read outputFile, so building it after bindview is enough.
        outputFile = new File(Glob.shareuri);
    }

    private void bindview() {

        Iv_back_save = findViewById(R.id.Iv_back_save);
        Iv_back_save.setOnClickListener(this);

        Iv_home = findViewById(R.id.Iv_home);
        Iv_home.setOnClickListener(this);

        finalimg = findViewById(R.id.finalimg);
        finalimg.setImageURI(Uri.parse(Glob.shareuri));
        finalimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A translucent dialog, sized below to the display's full pixel width and height,
                // shows the image enlarged over this screen.
                Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // requestWindowFeature has to run before setContentView, or the platform throws
                // because content was already added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_screen_view);
                dialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
                dialog.setCanceledOnTouchOutside(true);


                ImageView iv_image = dialog.findViewById(R.id.iv_image);


                // Parses the same Glob.shareuri as the thumbnail, so the enlarged view shows
                // exactly the file that gets shared.
                iv_image.setImageURI(Uri.parse(Glob.shareuri));
                dialog.show();


            }
        });
        tvFinalImagePath = findViewById(R.id.tvFinalImagePath);
        tvFinalImagePath.setSelected(true);
        tvFinalImagePath.setText(Glob.shareuri);

        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);

        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);

        iv_instragram = findViewById(R.id.iv_instragram);
        iv_instragram.setOnClickListener(this);

        iv_Hike = findViewById(R.id.iv_Hike);
        iv_Hike.setOnClickListener(this);

        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);


        iv_tiwetter = findViewById(R.id.iv_tiwetter);
        iv_tiwetter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Filled on every click, including the back and home buttons.
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));

        switch (v.getId()) {
            case R.id.iv_whatsapp:

                // The content URI is computed on every SDK level, although it is attached only on
                // N and later; older versions get a file URI from the same path. getUriForFile
                // throws IllegalArgumentException if the file lies outside the provider's
                // configured paths, and this call sits outside the try.
                Uri whatsappUri = FileProvider.getUriForFile(ShareActivity.this,
                        "telvitia.peacock.photoframes.provider",
                        outputFile);
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setType("image/*");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                // From N (API 24) on, the content URI is used; below that, the file URI is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, whatsappUri);
                } else {
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }
                // setPackage limits delivery to that one app; if it isn't installed, startActivity
                // throws ActivityNotFoundException, and the catch turns that into a toast instead
                // of a crash.
                try {
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps as the case above, with a different target package and toast text.
            case R.id.iv_facebook:

                Uri facebookUri = FileProvider.getUriForFile(ShareActivity.this,
                        "telvitia.peacock.photoframes.provider",
                        outputFile);
                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("image/*");
                facebookIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, facebookUri);
                } else {
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }
                try {
                    facebookIntent.setPackage("com.facebook.katana");
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            // Same steps again, only the package and the message differ.
            case R.id.iv_instragram:
                Uri instagramUri = FileProvider.getUriForFile(ShareActivity.this,
                        "telvitia.peacock.photoframes.provider",
                        outputFile);
                Intent instgramIntent  = new Intent(Intent.ACTION_SEND);
                instgramIntent.setType("image/*");
                instgramIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    instgramIntent.putExtra(Intent.EXTRA_STREAM, instagramUri);
                } else {
                    instgramIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }
                try {
                    instgramIntent.setPackage("com.instagram.android");
                    startActivity(instgramIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps again, only the package and the message differ.
            case R.id.iv_Hike:
                Uri hikeUri = FileProvider.getUriForFile(ShareActivity.this,
                        "telvitia.peacock.photoframes.provider",
                        outputFile);
                Intent hikeIntent = new Intent(android.content.Intent.ACTION_SEND);
                hikeIntent.setType("image/*");
                hikeIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    hikeIntent.putExtra(Intent.EXTRA_STREAM, hikeUri);
                } else {
                    hikeIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }
                try {
                    hikeIntent.setPackage("com.bsb.hike");
                    startActivity(hikeIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps again, only the package and the message differ.
            case R.id.iv_tiwetter:

                Uri twitterUri = FileProvider.getUriForFile(ShareActivity.this,
                        "telvitia.peacock.photoframes.provider",
                        outputFile);
                Intent twitterIntent = new Intent(android.content.Intent.ACTION_SEND);
                twitterIntent.setType("image/*");
                twitterIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    twitterIntent.putExtra(Intent.EXTRA_STREAM, twitterUri);
                } else {
                    twitterIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));
                }
                try {
                    twitterIntent.setPackage("com.twitter.android");
                    startActivity(twitterIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.iv_more:

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, Glob.Edit_Folder_name + " Create By : " + Glob.app_link);
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
                        "telvitia.peacock.photoframes.provider",
                        new File(Glob.shareuri)));
                // createChooser makes the system show the app picker even when the user has set a
                // default handler.
                startActivity(Intent.createChooser(share, "Share Image using"));

                break;


            // The flags clear this task, so My_Creation_Activity becomes its only activity and
            // back cannot return here. The AdMob ad, if loaded, is then shown before this activity
            // finishes.
            case R.id.Iv_home:
                Intent intent = new Intent(ShareActivity.this, My_Creation_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                showAdmobInterstitial();
                finish();
                break;


            case R.id.Iv_back_save:
                finish();
                break;
        }
    }


    /**
     * Only builds and configures the ad without loading it; the close listener reloads it so a
     * later show gets a fresh ad.
     */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd mInterstitialAd =
                new com.google.android.gms.ads.InterstitialAd(ShareActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return mInterstitialAd;
    }

    /**
     * Builds a new request on each call, both from onCreate and from onAdClosed.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Checking isLoaded means a home press before loading completes simply skips the ad and
     * continues navigation.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * The previous instance is destroyed before it is replaced, so repeated resumes don't leave
     * earlier ads holding resources.
     */
    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(ShareActivity.this, getResources().getString(R.string.fb_interstitial2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Clearing SecFb makes later runs of the runnable do nothing, so the FB ad appears
            // once each time the flag is set true; the ad then preloads again, and any pending
            // check is cancelled.
            public void onInterstitialDismissed(Ad ad) {
                EditActivity.SecFb = false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            public void onAdLoaded(Ad ad) {
            }
        });

        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the ad and arms the 3000 ms check. For example, a resume at 0 ms
        // with loading done at 1200 ms shows the ad at 3000 ms, but loading done at 3500 ms shows
        // nothing.
        loadFBInterstitialAd();

        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending check, so the ad can't pop up after the user has left this screen.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Releases the FB ad before the activity is torn down.
        interstitialAdFB.destroy();
        super.onDestroy();
    }

}
