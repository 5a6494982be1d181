/*
 * Shows a list of image files full screen in a swipeable pager, starting at the index passed in by
 * the launching intent, with a title bar on top and a bar of save, share and repost actions below.
 * onCreate reads the paths, start index and saved flag from the intent, binds the pager to a
 * MediaPagerAdapter and keeps the title matched to the selected page. The two bars are shown and
 * hidden together: the adapter's callback to onClick() toggles them, and they hide again 5 seconds
 * after being shown. Every action works on the path at the pager's current item. Leaving the
 * screen goes through an interstitial whose close callback finishes the activity.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.syreno.maxplayer.videoplayer.PreferenceManager;
import com.syreno.maxplayer.videoplayer.R;

import app.media.FileUtils;
import app.media.AppPrefs;
import app.media.FontLoader;
import app.media.list.MediaPagerAdapter;
import app.media.listener.ImageActionListener;
import app.ads.AdUnitIds;
import app.storage.StorageUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Display full screen image
 * We are using ViewPager to swipe left or right and show the next image
 */
public class ActivityDisplayImage extends AppCompatActivity implements ImageActionListener, View.OnClickListener {
    public String tag = "ActivityDisplayImage";
    /**
     * Paths of the images in page order, so a page index is an index into this list; null when the
     * intent has no paths extra.
     */
    public ArrayList<String> imagePaths; //Store image Paths
    public Boolean isFromSaved=false;
    /**
     * Set only once, from the intent, so after swipes the shown page comes from
     * imagePager.getCurrentItem() and not from this field.
     */
    public int position;
    public Activity activity;
    public FontLoader fontProvider;
    public ViewPager imagePager;
    public ConstraintLayout toolbarLayout,bottomLayout;
    public Toolbar toolbar;
    public TextView titleText,downloadText,shareText,repostText;
    public LinearLayout downloadLayout,shareLayout,repostLayout;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_display_image);

        AdUnitIds.getInstance(ActivityDisplayImage.this).loadBanner((ViewGroup) findViewById(R.id.banner_container),
                AdUnitIds.bannerAdUnitId, AdUnitIds.bannerAdSize, AdUnitIds.bannerAdLayout);

        activity = this;

        fontProvider = new FontLoader(activity);

        imagePager = findViewById(R.id.adi_vp_Images);
        toolbarLayout = findViewById(R.id.adi_cl_Toolbar);
        bottomLayout = findViewById(R.id.adi_cl_Bottom);
        toolbar = findViewById(R.id.adi_tb_Toolbar);
        titleText = findViewById(R.id.adi_tv_Title);
        downloadText = findViewById(R.id.adi_tv_Download);
        shareText = findViewById(R.id.adi_tv_Share);
        repostText = findViewById(R.id.adi_tv_Repost);
        downloadLayout = findViewById(R.id.adi_ll_Download);
        shareLayout = findViewById(R.id.adi_ll_Share);
        repostLayout = findViewById(R.id.adi_ll_Repost);
        backButton = findViewById(R.id.adi_img_Back);

        setSupportActionBar(toolbar);

        titleText.setTypeface(fontProvider.createRegularTypeface());
        downloadText.setTypeface(fontProvider.createRegularTypeface());
        shareText.setTypeface(fontProvider.createRegularTypeface());
        repostText.setTypeface(fontProvider.createRegularTypeface());

        // A nonzero value is used as a drawable resource id for the gradient backgrounds; 0 keeps
        // the layout's own backgrounds.
        int theme=AppPrefs.getGradientTheme(activity);
        if (theme!=0){
            toolbarLayout.setBackgroundResource(theme);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            bottomLayout.setBackgroundResource(theme);
            FileUtils.applyWindowBackground(activity,theme);

        }

        // The intent carries paths (the file list), pos (the first index shown, default 0) and
        // isFromSaved (default false); when paths is non-empty, pos must be a valid index into it,
        // because get(position) below throws otherwise.
        imagePaths = getIntent().getStringArrayListExtra("paths");
        position = getIntent().getIntExtra("pos", 0); // Get position from Intent data(Which Image we Click from list)
        isFromSaved= getIntent().getBooleanExtra("isFromSaved",false);

        if (isFromSaved){
            downloadLayout.setVisibility(View.GONE);
        }
        // Set File title if available using position
        if (!(imagePaths == null || imagePaths.size() == 0)) {
            // Only the file name is shown, so a path ending in /Pictures/a.jpg gives the title
            // a.jpg.
            File imageFile = new File(imagePaths.get(position));
            titleText.setText(imageFile.getName());
        }

        //Now set image adapter with imagePager using MediaPagerAdapter and the support Fragment Manager
        MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), imagePaths, (ImageActionListener) activity);

        // The adapter is set before setCurrentItem so that the requested page exists; the adapter
        // receives this activity as its ImageActionListener.
        imagePager.setAdapter(mediaPagerAdapter);
        imagePager.setCurrentItem(position); // set the selected position for imagePager

        // The bars start visible and hide after 5000 ms unless they are already hidden; checking
        // toolbarLayout alone is enough because both bars change together.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toolbarLayout.getVisibility()==View.VISIBLE){
                    toolbarLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        },5000);
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This parameter hides the field of the same name, so the field keeps the start
                // index.
                if (!(imagePaths == null || imagePaths.size() == 0)) {
                    File imageFile = new File(imagePaths.get(position));

                    // As we are doing swipe on imagePager make sure we always having updated name
                    titleText.setText(imageFile.getName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        downloadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        repostLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Decodes the whole file to a Bitmap with default options and re-encodes it as JPEG at quality
     * 100 into a fixed subfolder of PreferenceManager.getStoragePath(), under the original file
     * name.
     */
    public void saveToGallery(Context context, String imagePath) {
        File file = new File(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        StorageUtils.saveBitmap(activity, bitmap, Bitmap.CompressFormat.JPEG, 100, PreferenceManager.getStoragePath() + "/WhatsappStatus", file.getName());
        Toast.makeText(context, "Photo saved in to gallery", Toast.LENGTH_SHORT).show();
    }

    public void shareFile(Context context, String videoPath) {
        File file = new File(videoPath);
        AppUtils.shareFile(context, "com.syreno.maxplayer.videoplayer.provider", file, "*/*");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called; the activity finishes only inside onAdClosed, so
        // leaving depends on AdUnitIds invoking that callback.
        AdUnitIds.getInstance(ActivityDisplayImage.this).showInterstitial(ActivityDisplayImage.this, new AdUnitIds.AdCloseListener() {
            @Override
            public void onAdClosed() {
                ActivityDisplayImage.this.finish();
            }
        }, AdUnitIds.exitAdUnitId);

    }

    @Override
    public void onClick() {
        if (toolbarLayout.getVisibility()==View.VISIBLE){
            toolbarLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        else {
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toolbarLayout.getVisibility()==View.VISIBLE){
                        toolbarLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            },5000);
        }
    }

    @Override
    public void onClick(View v) {
        // Every action indexes imagePaths with the current item, so it follows swipes; the back
        // button reuses onBackPressed and goes through the same interstitial.
        switch (v.getId()){
            case R.id.adi_ll_Download:
                saveToGallery(activity, imagePaths.get(imagePager.getCurrentItem()));

                break;
            case R.id.adi_ll_Share:
                shareFile(activity, imagePaths.get(imagePager.getCurrentItem()));

                break;

            case R.id.adi_ll_Repost:
                repostToWhatsapp(imagePaths.get(imagePager.getCurrentItem()));

                break;

            case R.id.adi_img_Back:
                onBackPressed();
                break;
        }
    }
    public void repostToWhatsapp(String videoPath){
        // getUriForFile needs an authority matching a FileProvider declared in the manifest, and a
        // file under one of its configured paths; otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.syreno.maxplayer.videoplayer.provider", new File(videoPath));

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // setPackage limits resolution to one package, so if that package is absent startActivity
        // throws ActivityNotFoundException and the toast below is shown.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("*/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
