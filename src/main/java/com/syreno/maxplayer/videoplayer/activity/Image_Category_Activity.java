/*
 * Shows four image categories and a native ad. The native ad request starts first; its callback
 * fills the template view with the white style saved in nativeAdStyles. Each category card, when
 * clicked, asks the AdUnitIds singleton to show an interstitial. From that interstitial's finished
 * callback, the card opens ImageListActivity with a "cat" key and a "name" title as extras. The
 * four card listeners differ only in the pair of extras they send.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.ads.AdUnitIds;

import com.syreno.maxplayer.videoplayer.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

public class Image_Category_Activity extends AppCompatActivity {

    /**
     * Each card is looked up by id after setContentView, and its listener is attached straight
     * after. A lookup done before the layout is set would return null, and setOnClickListener
     * would then throw.
     */
    public CardView bhabhiButton, indianButton, pakistaniButton, beautifulButton;

    public ColorDrawable backgroundDrawable;
    public NativeTemplateStyle nativeAdStyles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_image__category_);
        // The white background must be stored in nativeAdStyles before loadAd, because the loader
        // callback reads that field when an ad arrives.
        backgroundDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.white));
        // background colour for the native ad template
        NativeTemplateStyle styles = new NativeTemplateStyle();
        styles.mainBackgroundColor = backgroundDrawable;
        nativeAdStyles = styles;
        // This callback runs whenever an ad is delivered. It finds R.id.my_template at that
        // moment, then applies the style before the ad, so the ad is drawn with the white
        // background.
        AdLoader adLoader = new AdLoader.Builder(this, AdUnitIds.nativeAdUnitId).forUnifiedNativeAd(nativeAd -> {
            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(nativeAdStyles);
            template.setNativeAd(nativeAd);
        }).build();
        // The request marks one device as a test device. Loading is asynchronous, so the cards
        // wired below work before any ad arrives.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("C638E000861626E3AFF29E882FCF8CB3").build();
        adLoader.loadAd(adRequest);

        bhabhiButton = findViewById(R.id.bhabhi_btn);
        indianButton = findViewById(R.id.indian_btn);
        // This id has no _btn suffix, unlike the other three. The layout id must match it exactly,
        // or the lookup returns null.
        pakistaniButton = findViewById(R.id.pakistani);
        beautifulButton = findViewById(R.id.beautiful_btn);
        bhabhiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen is started inside onAdFinished, so navigation happens only when
                // AdUnitIds calls that listener. fullScreenShowId is passed as the last argument.
                AdUnitIds.getInstance(Image_Category_Activity.this).showInterstitial(Image_Category_Activity.this, new AdUnitIds.OnAdFinishedListener() {
                    @Override
                    public void onAdFinished() {
                        // getApplicationContext() is only used as the package context for the
                        // explicit intent. The activity is still started through this activity's
                        // startActivity.
                        Intent intent = new Intent(getApplicationContext(), ImageListActivity.class);
                        // "cat" names the category that ImageListActivity receives, and "name" is
                        // its display title. Each card sends its own pair in the same way.
                        intent.putExtra("cat", "bhabhi_wallpaper");
                        intent.putExtra("name", "Bhabhi Wallpaper");
                        startActivity(intent);
                    }
                }, AdUnitIds.fullScreenShowId);
            }
        });

        indianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUnitIds.getInstance(Image_Category_Activity.this).showInterstitial(Image_Category_Activity.this, new AdUnitIds.OnAdFinishedListener() {
                    @Override
                    public void onAdFinished() {

                        Intent intent = new Intent(getApplicationContext(), ImageListActivity.class);
                        intent.putExtra("cat", "indian_girls");
                        intent.putExtra("name", "Indian Girls");
                        startActivity(intent);
                    }
                }, AdUnitIds.fullScreenShowId);
            }
        });


        pakistaniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUnitIds.getInstance(Image_Category_Activity.this).showInterstitial(Image_Category_Activity.this, new AdUnitIds.OnAdFinishedListener() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(getApplicationContext(), ImageListActivity.class);
                        intent.putExtra("cat", "pakistani_girls");
                        intent.putExtra("name", "Pakistani Girls");
                        startActivity(intent);
                    }
                }, AdUnitIds.fullScreenShowId);
            }
        });

        beautifulButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdUnitIds.getInstance(Image_Category_Activity.this).showInterstitial(Image_Category_Activity.this, new AdUnitIds.OnAdFinishedListener() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(getApplicationContext(), ImageListActivity.class);
                        intent.putExtra("cat", "beautiful_girls");
                        intent.putExtra("name", "Beautifull Girls");
                        startActivity(intent);
                    }
                }, AdUnitIds.fullScreenShowId);
            }
        });


    }
}
