/*
 * Runs the settings screen of the player. It binds the layout's views, colours and fonts them from
 * stored preferences, and turns clicks and switch toggles into preference writes or launched
 * intents. onCreate must finish binding before applyThemeColors runs, because that method uses
 * every bound field and the activity field set there. Colour choices go from onClick into
 * showColorPicker, whose OK handler writes the chosen int under one of three keys and then calls
 * applyThemeColors again so the screen repaints at once. The other rows open the PIN screen, the
 * store listing or a mail composer, and preferences are shared through the static AppPrefs.prefs
 * field, which each writer reopens on the same file before editing.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;

/**
 * One onClick serves every clickable row and image, and it picks the action from the clicked
 * view's id.
 */
public class ActivitySettings extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this activity as a Context. It stays null until onCreate sets it, so applyThemeColors
     * and the listeners must not run earlier.
     */
    public Activity activity;
    public ImageView backButton;
    public TextView accentColorDesc;
    public TextView accentColorTitle;
    public ImageView accentColorImage;
    public ConstraintLayout changePinLayout;
    public ConstraintLayout feedbackLayout;
    public ConstraintLayout mainBackgroundLayout;
    public ConstraintLayout checkUpdateLayout;
    public ConstraintLayout privacyPolicyLayout;
    public ConstraintLayout toolbarLayout;
    /**
     * Both switches are tinted in applyThemeColors, and each saves its state to preferences when
     * toggled.
     */
    public SwitchCompat batteryOrTimeSwitch;
    public SwitchCompat autoPlaySwitch;
    public TextView titleText;
    public TextView ateColorsTitle;
    public TextView primaryTextColorTitle;
    public TextView primaryTextColorDesc;
    public TextView secondaryTextColorTitle;
    public TextView secondaryTextColorDesc;
    public ImageView primaryTextColorImage;
    public ImageView secondaryTextColorImage;
    public TextView playerTitle;
    public TextView orientationLabel;
    public TextView orientationValue;
    public TextView resumeVideoLabel;
    public TextView resumeVideoValue;
    public TextView autoplayLabel;
    public TextView autoplayToNextLabel;
    public TextView batteryLockLabel;
    public TextView batteryLockValue;
    public TextView helpTitle;
    public TextView recoveryPinLabel;
    public TextView recoveryPinValue;
    public TextView changePinLabel;
    public TextView changePinValue;
    public TextView feedbackLabel;
    public TextView feedbackValue;
    public TextView checkUpdateLabel;
    public TextView aboutTitle;
    public TextView privacyPolicyLabel;
    public TextView versionLabel;
    public TextView versionValue;
    public Toolbar toolbar;
    /**
     * Built in onCreate from the activity, and used only for the regular typeface given to each
     * text view.
     */
    public FontLoader typefaceProvider;

    /**
     * Repaints the given settings screen by delegating to applyThemeColors, so the same
     * precondition holds: that screen's onCreate must already have run.
     */
    public static void refreshTheme(ActivitySettings activitySettings) {
        activitySettings.applyThemeColors();
    }

    public void sendFeedbackEmail() {
        // The rfc822 type asks for a mail composer, and setPackage narrows the match to a single
        // mail app package, so no chooser is shown.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.getResources().getString(R.string.email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report Bug");
        intent.setPackage("com.google.android.gm");
        // resolveActivity returns null when no installed activity matches the package and type.
        // Checking first shows a toast instead of letting startActivity throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "Gmail App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the three colours once and applies them by role: accent for the section headings,
     * primary for each row label, secondary for each row's description or value. It is called from
     * onCreate after binding, from the picker's OK handler and from refreshTheme.
     */
    public final void applyThemeColors() {
        int accentColor = AppPrefs.getAccentColor(activity);
        int primaryTextColor = AppPrefs.getPrimaryTextColor(activity);
        int secondaryTextColor = AppPrefs.getSecondaryTextColor(activity);
        ateColorsTitle.setTextColor(accentColor);
        accentColorImage.setColorFilter(accentColor);
        primaryTextColorImage.setColorFilter(primaryTextColor);
        secondaryTextColorImage.setColorFilter(secondaryTextColor);
        primaryTextColorTitle.setTextColor(primaryTextColor);
        primaryTextColorDesc.setTextColor(secondaryTextColor);
        secondaryTextColorTitle.setTextColor(primaryTextColor);
        secondaryTextColorDesc.setTextColor(secondaryTextColor);
        accentColorTitle.setTextColor(primaryTextColor);
        accentColorDesc.setTextColor(secondaryTextColor);
        playerTitle.setTextColor(accentColor);
        orientationLabel.setTextColor(primaryTextColor);
        orientationValue.setTextColor(secondaryTextColor);
        resumeVideoLabel.setTextColor(primaryTextColor);
        resumeVideoValue.setTextColor(secondaryTextColor);
        autoplayLabel.setTextColor(primaryTextColor);
        autoplayToNextLabel.setTextColor(secondaryTextColor);
        batteryLockLabel.setTextColor(primaryTextColor);
        batteryLockValue.setTextColor(secondaryTextColor);
        helpTitle.setTextColor(accentColor);
        recoveryPinLabel.setTextColor(primaryTextColor);
        recoveryPinValue.setTextColor(secondaryTextColor);
        changePinLabel.setTextColor(primaryTextColor);
        changePinValue.setTextColor(secondaryTextColor);
        feedbackLabel.setTextColor(primaryTextColor);
        feedbackValue.setTextColor(secondaryTextColor);
        checkUpdateLabel.setTextColor(primaryTextColor);
        aboutTitle.setTextColor(accentColor);
        privacyPolicyLabel.setTextColor(primaryTextColor);
        versionLabel.setTextColor(primaryTextColor);
        versionValue.setTextColor(secondaryTextColor);

        // Update switch colors
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        // Indexed like the states array: the unchecked thumb is opaque white and the checked thumb
        // takes the accent colour.
        int[] thumbColors = new int[]{
                0xFFFFFFFF,  // unchecked - white
                accentColor        // checked - accent color
        };
        // setAlphaComponent replaces the alpha byte with 80 of 255, about 31% opacity, so each
        // track is a faint version of its colour. For example, an accent of 0xFF2196F3 becomes
        // 0x502196F3.
        int[] trackColors = new int[]{
                ColorUtils.setAlphaComponent(getResources().getColor(R.color.colorText2), 80),  // unchecked - colorText2
                ColorUtils.setAlphaComponent(accentColor, 80)       // checked - accent color
        };
        // A tint list follows the checked state by itself, so toggling the switch changes colour
        // without another call here.
        Drawable thumb = DrawableCompat.wrap(batteryOrTimeSwitch.getThumbDrawable());
        thumb.setTintList(new ColorStateList(states, thumbColors));

        Drawable track = DrawableCompat.wrap(batteryOrTimeSwitch.getTrackDrawable());
        track.setTintList(new ColorStateList(states, trackColors));

        // The same two colour lists are reused so the autoplay switch looks like the
        // battery-or-time switch.
        Drawable thumbAuto = DrawableCompat.wrap(autoPlaySwitch.getThumbDrawable());
        thumbAuto.setTintList(new ColorStateList(states, thumbColors));

        Drawable trackAuto = DrawableCompat.wrap(autoPlaySwitch.getTrackDrawable());
        trackAuto.setTintList(new ColorStateList(states, trackColors));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must come before every findViewById below, or each lookup finds no view.
        setContentView(R.layout.activity_settings);
        
        // Load banner ad
        ViewGroup bannerContainer = findViewById(R.id.banner_container);
        AdUnitIds adUnitIds = AdUnitIds.getInstance(this);
        // Loads a banner into the layout's banner container, passing the three unit ids that
        // AdUnitIds holds.
        adUnitIds.loadBanner(bannerContainer, AdUnitIds.bannerPrimaryId, AdUnitIds.bannerSecondaryId, AdUnitIds.bannerTertiaryId);
        
        // Set before FontLoader, applyThemeColors and the preference reads, because all of them
        // use this field.
        this.activity = this;
        this.typefaceProvider = new FontLoader(this.activity);

        // Bind views
        this.titleText = findViewById(R.id.as_tv_Title);
        this.ateColorsTitle = findViewById(R.id.as_tv_ATEColors);
        this.primaryTextColorImage = findViewById(R.id.as_img_PrimaryTextColor);
        this.secondaryTextColorImage = findViewById(R.id.as_img_SecondaryTextColor);
        this.accentColorImage = findViewById(R.id.as_img_AccentColor);
        
        this.accentColorTitle = findViewById(R.id.tvAccentColor);
        this.accentColorDesc = findViewById(R.id.tvAccentColorDesc);
        this.primaryTextColorTitle = findViewById(R.id.tvPrimaryTextColor);
        this.primaryTextColorDesc = findViewById(R.id.tvPrimaryTextColorDesc);
        this.secondaryTextColorTitle = findViewById(R.id.tvSecondaryTextColor);
        this.secondaryTextColorDesc = findViewById(R.id.tvSecondaryPTextColorDesc);
        
        this.playerTitle = findViewById(R.id.as_tv_Player);
        this.orientationLabel = findViewById(R.id.tvOrientation);
        this.orientationValue = findViewById(R.id.tvOrientationValue);
        this.resumeVideoLabel = findViewById(R.id.tvResumeVideo);
        this.resumeVideoValue = findViewById(R.id.tvResumeVideoValue);
        this.autoplayLabel = findViewById(R.id.tvAutoplay);
        this.autoplayToNextLabel = findViewById(R.id.tvAutoplayToNext);
        this.batteryLockLabel = findViewById(R.id.tvBatteryLock);
        this.batteryLockValue = findViewById(R.id.tvBatteryLockValue);
        
        this.helpTitle = findViewById(R.id.as_tv_Help);
        this.recoveryPinLabel = findViewById(R.id.tvRecoveryPin);
        this.recoveryPinValue = findViewById(R.id.tvRecoveryPinValue);
        this.changePinLabel = findViewById(R.id.tvChangePin);
        this.changePinValue = findViewById(R.id.tvChangePinValue);
        this.feedbackLabel = findViewById(R.id.tvFeedback);
        this.feedbackValue = findViewById(R.id.tvFeedbackValue);
        this.checkUpdateLabel = findViewById(R.id.tvCheckUpdate);
        
        this.aboutTitle = findViewById(R.id.as_tv_About);
        this.privacyPolicyLabel = findViewById(R.id.tvPrivacyPolicy);
        this.versionLabel = findViewById(R.id.tvVersion);
        this.versionValue = findViewById(R.id.tvVersionValue);

        this.feedbackLayout = findViewById(R.id.as_cl_Feedback);
        this.changePinLayout = findViewById(R.id.as_cl_ChangePin);
        this.mainBackgroundLayout = findViewById(R.id.aset_cl_MainBackground);
        checkUpdateLayout = findViewById(R.id.as_cl_CheckUpdate);
        toolbarLayout = findViewById(R.id.as_cl_Toolbar);
        this.privacyPolicyLayout = findViewById(R.id.as_cl_PrivacyPolicy);
        this.batteryOrTimeSwitch = findViewById(R.id.as_switch_BateryOrTime);
        this.autoPlaySwitch = findViewById(R.id.as_switch_AutoPlay);
        this.toolbar = findViewById(R.id.as_tb_Toolbar);
        this.backButton = findViewById(R.id.as_img_Back);

        // Apply theme colors
        applyThemeColors();

        // A stored value of 0 means no gradient, and the default backgrounds stay. Otherwise the
        // resource id becomes the main layout's background, both toolbar layers are made
        // transparent (colour 0) so the gradient shows behind them, and the window background is
        // set from it too.
        int gradientTheme = AppPrefs.getGradientTheme(activity);
        if (gradientTheme != 0) {
            mainBackgroundLayout.setBackgroundResource(gradientTheme);
            toolbar.setBackgroundColor(0);
            toolbarLayout.setBackgroundColor(0);
            FileUtils.applyWindowBackground(activity, gradientTheme);
        }
        // The toolbar becomes the action bar only after its background has been adjusted above.
        setSupportActionBar(toolbar);
        
        // Apply the app font to all text elements
        titleText.setTypeface(typefaceProvider.createRegularTypeface());
        ateColorsTitle.setTypeface(typefaceProvider.createRegularTypeface());
        primaryTextColorTitle.setTypeface(typefaceProvider.createRegularTypeface());
        primaryTextColorDesc.setTypeface(typefaceProvider.createRegularTypeface());
        secondaryTextColorTitle.setTypeface(typefaceProvider.createRegularTypeface());
        secondaryTextColorDesc.setTypeface(typefaceProvider.createRegularTypeface());
        accentColorTitle.setTypeface(typefaceProvider.createRegularTypeface());
        accentColorDesc.setTypeface(typefaceProvider.createRegularTypeface());
        playerTitle.setTypeface(typefaceProvider.createRegularTypeface());
        orientationLabel.setTypeface(typefaceProvider.createRegularTypeface());
        orientationValue.setTypeface(typefaceProvider.createRegularTypeface());
        resumeVideoLabel.setTypeface(typefaceProvider.createRegularTypeface());
        resumeVideoValue.setTypeface(typefaceProvider.createRegularTypeface());
        autoplayLabel.setTypeface(typefaceProvider.createRegularTypeface());
        autoplayToNextLabel.setTypeface(typefaceProvider.createRegularTypeface());
        batteryLockLabel.setTypeface(typefaceProvider.createRegularTypeface());
        batteryLockValue.setTypeface(typefaceProvider.createRegularTypeface());
        helpTitle.setTypeface(typefaceProvider.createRegularTypeface());
        recoveryPinLabel.setTypeface(typefaceProvider.createRegularTypeface());
        recoveryPinValue.setTypeface(typefaceProvider.createRegularTypeface());
        changePinLabel.setTypeface(typefaceProvider.createRegularTypeface());
        changePinValue.setTypeface(typefaceProvider.createRegularTypeface());
        feedbackLabel.setTypeface(typefaceProvider.createRegularTypeface());
        feedbackValue.setTypeface(typefaceProvider.createRegularTypeface());
        checkUpdateLabel.setTypeface(typefaceProvider.createRegularTypeface());
        aboutTitle.setTypeface(typefaceProvider.createRegularTypeface());
        privacyPolicyLabel.setTypeface(typefaceProvider.createRegularTypeface());
        versionLabel.setTypeface(typefaceProvider.createRegularTypeface());
        versionValue.setTypeface(typefaceProvider.createRegularTypeface());
        
        // Opens the preferences file into the shared static field before it is read below; every
        // later writer reopens it the same way.
        AppPrefs.prefs = activity.getSharedPreferences("PlayerPrefernces", MODE_PRIVATE);
        
        // A missing key reads as false, so on a first run the switch starts off.
        if (AppPrefs.prefs.getBoolean("IsBatteryDisplay", false)) {
            this.batteryOrTimeSwitch.setChecked(true);
        } else {
            this.batteryOrTimeSwitch.setChecked(false);
        }
        
        // Both switches get their saved state before any listener is attached below, so these
        // setChecked calls do not write the value back to preferences.
        if (AppPrefs.isAutoPlay(activity)) {
            this.autoPlaySwitch.setChecked(true);
        } else {
            this.autoPlaySwitch.setChecked(false);
        }
        
        // The version shown comes from this fixed text, not from the installed package.
        versionValue.setText("2.5");

        // Every view registered here is routed to this activity's onClick.
        this.accentColorImage.setOnClickListener(this);
        this.secondaryTextColorImage.setOnClickListener(this);
        this.primaryTextColorImage.setOnClickListener(this);
        this.changePinLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        // Each toggle saves the new state at once. apply() updates the in-memory preferences
        // immediately and writes to disk in the background.
        this.batteryOrTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.prefs = activity.getSharedPreferences("PlayerPrefernces", MODE_PRIVATE);
                AppPrefs.prefs.edit().putBoolean("IsBatteryDisplay", isChecked).apply();
            }
        });
        
        // Stores the autoplay flag under "IsAutoPlay"; the starting state above is read through
        // AppPrefs.isAutoPlay.
        this.autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPrefs.prefs = activity.getSharedPreferences("PlayerPrefernces", MODE_PRIVATE);
                AppPrefs.prefs.edit().putBoolean("IsAutoPlay", isChecked).apply();
            }
        });
    }

    /**
     * Builds and shows a colour dialog that starts on `color`. The wheel is FLOWER and the density
     * is 12. OK stores the picked colour for the setting named by the flags.
     */
    public final void showColorPicker(int color, final boolean isAccent, final boolean isPrimaryText, final boolean isSecondaryText) {
        // The dialog takes this activity as its context and the dialog style from resources.
        ColorPickerDialogBuilder pickerBuilder = ColorPickerDialogBuilder.with(this.activity, R.style.Theme_MyDialog);
        pickerBuilder.setTitle("Choose color");
        pickerBuilder.initialColor(color);
        pickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        pickerBuilder.density(12);
        OnColorSelectedListener selectedListener = new OnColorSelectedListener() {
            public void onColorSelected(int selectedColor) {
            }
        };
        pickerBuilder.setOnColorSelectedListener(selectedListener);
        ColorPickerClickListener clickListener = new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                // The flags name the setting this picker was opened for; the colour is stored
                // under that setting's key, which applyThemeColors and the drawer read.
                AppPrefs.prefs = activity.getSharedPreferences("PlayerPrefernces", MODE_PRIVATE);
                // Only the first true flag counts, so if more than one is true a single key is
                // stored. If all are false nothing is stored, yet the screen is still repainted.
                // The callers in onClick each pass exactly one true flag.
                if (isAccent) {
                    AppPrefs.prefs.edit().putInt("AccentColor", selectedColor).apply();
                } else if (isPrimaryText) {
                    AppPrefs.prefs.edit().putInt("PrimaryTextColor", selectedColor).apply();
                } else if (isSecondaryText) {
                    AppPrefs.prefs.edit().putInt("SecondaryTextColor", selectedColor).apply();
                }
                // Repaints straight away so the new colour shows without reopening the screen.
                applyThemeColors();
            }
        };
        pickerBuilder.setPositiveButton("ok", clickListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        };
        // Cancel closes the dialog without storing anything.
        pickerBuilder.setNegativeButton("cancel", cancelListener);
        pickerBuilder.build().show();
    }

    @Override 
    public void onClick(View view) {
        // Each case matches one of the views registered for clicks in onCreate.
        switch (view.getId()) {
            case R.id.as_cl_ChangePin:
                AppPrefs.resetPassword(this.activity);
                this.startActivity(new Intent(this.activity, ActivityEnterPassword.class));
                break;
            case R.id.as_cl_CheckUpdate:
                // The market: scheme is handled by an installed app store, which opens the listing
                // for this package name.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                final Intent checkUpdateIntent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the listing from the back stack once the user leaves it, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
                checkUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    this.startActivity(checkUpdateIntent);
                    // On success, this break leaves the switch. The catch runs only when nothing
                    // handles market: URIs and retries with the web listing URL. That second start
                    // is not inside a try, so if nothing handles it either, the exception leaves
                    // onClick.
                    break;
                } catch (ActivityNotFoundException e) {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case R.id.as_cl_Feedback:
                this.sendFeedbackEmail();
                break;
            case R.id.as_img_AccentColor:
                // Each colour row opens the picker on its currently stored colour, with exactly
                // one flag true; that flag decides which key the OK handler saves.
                this.showColorPicker(AppPrefs.getAccentColor(this.activity), true, false, false);
                break;
            case R.id.as_img_Back:
                // The back icon acts the same as the system back action.
                this.onBackPressed();
                break;
            case R.id.as_img_PrimaryTextColor:
                this.showColorPicker(AppPrefs.getPrimaryTextColor(this.activity), false, true, false);
                break;
            case R.id.as_img_SecondaryTextColor:
                this.showColorPicker(AppPrefs.getSecondaryTextColor(this.activity), false, false, true);
                break;
        }
    }
}
