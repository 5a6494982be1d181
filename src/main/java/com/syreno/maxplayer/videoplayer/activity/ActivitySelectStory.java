/*
 * An entry screen for the status feature offers recent and saved statuses. Each choice shows an
 * interstitial and, only once it closes, opens ActivityWhatsappStatus with the isFromSaved extra
 * set to false or true. If a gradient theme is stored (a nonzero value), it is applied as the
 * background, the option rows are made transparent and the icons are tinted so they stay visible.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.FontLoader;
import app.media.FileUtils;
import app.media.AppPrefs;

public class ActivitySelectStory extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;

    public FontLoader typefaceHelper;

    public TextView titleView, recentLabel, savedLabel;
    public ImageView savedIcon, recentIcon, backButton;
    public LinearLayout recentLayout, savedLayout;
    public ConstraintLayout mainBackground;

    public static String serverHost = "cdn.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_story);

        activity = this;

        typefaceHelper = new FontLoader(activity);

        titleView = findViewById(R.id.ass_tv_StatusSaver);

        recentLabel = findViewById(R.id.ass_tv_Recent);
        savedLabel = findViewById(R.id.ass_tv_Saved);

        savedIcon = findViewById(R.id.ass_img_Saved);
        recentIcon = findViewById(R.id.ass_img_Recent);
        backButton = findViewById(R.id.ass_img_Back);

        savedLayout = findViewById(R.id.ass_ll_Saved);
        recentLayout = findViewById(R.id.ass_ll_Recent);
        mainBackground = findViewById(R.id.ass_cl_MainBackground);

        titleView.setTypeface(typefaceHelper.createRegularTypeface());
        savedLabel.setTypeface(typefaceHelper.createRegularTypeface());
        recentLabel.setTypeface(typefaceHelper.createRegularTypeface());

        // 0 means no gradient, so the layout's own colours are kept; otherwise the value is used
        // as a drawable resource id.
        int theme = AppPrefs.getGradientTheme(activity);
        if (theme != 0) {
            mainBackground.setBackgroundResource(theme);
            recentLayout.setBackgroundColor(Color.TRANSPARENT);
            savedLayout.setBackgroundColor(Color.TRANSPARENT);
            // The icons are tinted with the text colour so they contrast with the gradient now
            // behind them.
            recentIcon.setColorFilter(getResources().getColor(R.color.colorText1));
            savedIcon.setColorFilter(getResources().getColor(R.color.colorText1));
            FileUtils.applyWindowBackground(activity, theme);
        }


        savedLayout.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ass_ll_Recent:
                // The new screen starts only in onAdClosed, so a user who taps the row waits for
                // the ad to close before moving on.
                AdUnitIds.getInstance(this).showInterstitial(this, new AdUnitIds.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent recentIntent = new Intent(activity, ActivityWhatsappStatus.class);
                        // The same activity serves both rows; this extra is the only thing that
                        // tells it which list to show.
                        recentIntent.putExtra("isFromSaved", false);
                        startActivity(recentIntent);
                    }
                }, AdUnitIds.interstitialPlacement);
                break;
            case R.id.ass_ll_Saved:
                AdUnitIds.getInstance(this).showInterstitial(this, new AdUnitIds.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent recentIntent = new Intent(activity, ActivityWhatsappStatus.class);
                        // true selects the saved view; it is otherwise identical to the recent
                        // branch above.
                        recentIntent.putExtra("isFromSaved", true);
                        startActivity(recentIntent);
                    }
                }, AdUnitIds.interstitialPlacement);
                break;
            case R.id.ass_img_Back:
                onBackPressed();
                break;
        }
    }
}
