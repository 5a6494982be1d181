/*
 * Collects a four-digit PIN from an on-screen keypad and opens ActivityPrivateVideos when the PIN
 * is accepted. When AppPrefs.getPassword is empty the screen runs a two-step setup: checkPassword
 * moves the first four digits into confirmPassword and clears the keypad for a second entry, and
 * OK saves the PIN only if both entries match. When a password exists, OK compares the entry with
 * it directly. Digit keys append to enteredPassword and fill the matching dot through
 * setDigitIndicator; the clear key removes the last digit; and the theme read in onCreate chooses
 * which dot drawable onClick uses.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;

/**
 * Manage the enter password for secure videos
 */
public class ActivityEnterPassword extends AppCompatActivity implements View.OnClickListener {
    /**
     * Digits typed so far, from 0 to 4 characters; a digit key appends only while the length is
     * under 4, so a fifth press is ignored.
     */
    public String enteredPassword="";
    /**
     * First setup entry, filled by checkPassword once four digits are typed while no password
     * exists; it stays empty when a password is already stored.
     */
    public String confirmPassword="";
    public FontLoader fontProvider;
    public TextView titleText;
    public ImageView logoImage;
    public Button buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive, buttonSix, buttonSeven, buttonEight, buttonNine, buttonZero, buttonOk;
    public LinearLayout digitLayout1,digitLayout2,digitLayout3,digitLayout4;
    public ConstraintLayout mainBackground;
    public LinearLayout clearLayout;
    public Activity activity;
    /**
     * Read in onCreate; a nonzero value makes onClick fill dots with the gradient drawable.
     */
    public int theme;
    public String tag="ActivityEnterPassword";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_password);

        activity=this;
        fontProvider = new FontLoader(activity);

        // Findview by id of all buttons and TextView
        titleText = findViewById(R.id.asp_tv_EnterPassword);
        logoImage=findViewById(R.id.aep_img_Logo);
        buttonOne = (Button) findViewById(R.id.asp_btnOne);
        buttonTwo = (Button) findViewById(R.id.asp_btnTwo);
        buttonThree = (Button) findViewById(R.id.asp_btnThree);
        buttonFour = (Button) findViewById(R.id.asp_btnFour);
        buttonFive = (Button) findViewById(R.id.asp_btnFive);
        buttonSix = (Button) findViewById(R.id.asp_btnSix);
        buttonSeven = (Button) findViewById(R.id.asp_btnSeven);
        buttonEight = (Button) findViewById(R.id.asp_btnEight);
        buttonNine = (Button) findViewById(R.id.asp_btnNine);
        buttonZero = (Button) findViewById(R.id.asp_btnZero);
        buttonOk = (Button) findViewById(R.id.asp_btnOk);
        clearLayout = findViewById(R.id.asp_ll_Clear);
        digitLayout1 = findViewById(R.id.asp_ll_Digit1);
        digitLayout2 = findViewById(R.id.asp_ll_Digit2);
        digitLayout3 = findViewById(R.id.asp_ll_Digit3);
        digitLayout4 = findViewById(R.id.asp_ll_Digit4);
        mainBackground = findViewById(R.id.aep_cl_MainBackground);

        // The field keeps the value for onClick, while the local declared next is used only for
        // the styling in this method.
        theme= AppPrefs.getGradientTheme(activity);

        int theme=AppPrefs.getGradientTheme(activity);
        // With a gradient theme, all eleven buttons and the clear key get the gradient button
        // background, and the logo is tinted with colorText1; theme 0 leaves the layout's styling
        // as it is.
        if (theme!=0){
            mainBackground.setBackgroundResource(theme);
            FileUtils.applyWindowBackground(activity,theme);
            logoImage.setColorFilter(activity.getResources().getColor(R.color.colorText1));
            buttonOne.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonTwo.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonThree.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonFour.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonFive.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonSix.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonSeven.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonEight.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonNine.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonZero.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            buttonOk.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));
            clearLayout.setBackground(getResources().getDrawable(R.drawable.bg_vault_button_gradient_theme));


        }
        // The ten digit keys and OK share the regular typeface; the clear key is a LinearLayout,
        // not a Button, so it gets none.
        titleText.setTypeface(fontProvider.createRegularTypeface());
        buttonZero.setTypeface(fontProvider.createRegularTypeface());
        buttonOne.setTypeface(fontProvider.createRegularTypeface());
        buttonTwo.setTypeface(fontProvider.createRegularTypeface());
        buttonThree.setTypeface(fontProvider.createRegularTypeface());
        buttonFour.setTypeface(fontProvider.createRegularTypeface());
        buttonFive.setTypeface(fontProvider.createRegularTypeface());
        buttonSix.setTypeface(fontProvider.createRegularTypeface());
        buttonSeven.setTypeface(fontProvider.createRegularTypeface());
        buttonEight.setTypeface(fontProvider.createRegularTypeface());
        buttonNine.setTypeface(fontProvider.createRegularTypeface());
        buttonOk.setTypeface(fontProvider.createRegularTypeface());

        // All twelve keys use this activity as their listener, and onClick tells them apart by
        // view id.
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonZero.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
        clearLayout.setOnClickListener(this);

    }



    /**
     * Runs when the fourth digit is entered and acts only in the first setup step, when no
     * password exists and confirmPassword is still empty: it empties all four dots, moves the
     * entry into confirmPassword and shows the confirm prompt. For example, typing 1, 2, 3, 4
     * leaves confirmPassword "1234" and enteredPassword "". In every other state it does nothing,
     * and the full entry waits for OK.
     */
    public final void checkPassword(){
        String password=AppPrefs.getPassword(activity);
        if (password.isEmpty()&&confirmPassword.isEmpty()){
            digitLayout1.setBackgroundResource(R.drawable.bg_pin);
            digitLayout2.setBackgroundResource(R.drawable.bg_pin);
            digitLayout3.setBackgroundResource(R.drawable.bg_pin);
            digitLayout4.setBackgroundResource(R.drawable.bg_pin);
            confirmPassword=enteredPassword;
            enteredPassword="";
            titleText.setText(R.string.confirm_password);
        }
    }
    /**
     * Maps dot number 1 to 4 onto its layout and applies the given drawable; any other number is
     * ignored. Callers pass the length after appending, or the old length when clearing, so the
     * number stays in 1..4.
     */
    public final void setDigitIndicator(int indicator,int backgroundNo){
        if (indicator==1){
            digitLayout1.setBackgroundResource(backgroundNo);
        }else if (indicator==2){
            digitLayout2.setBackgroundResource(backgroundNo);
        }else if (indicator==3){
            digitLayout3.setBackgroundResource(backgroundNo);
        }else if (indicator==4){
            digitLayout4.setBackgroundResource(backgroundNo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each digit case follows the same steps: append while under 4 digits, fill the dot
            // whose number is the new length, and call checkPassword on reaching 4. For example,
            // with "12" entered, pressing 1 gives "121" and fills dot 3.
            case R.id.asp_btnOne:
                if (enteredPassword.length()<4){
                    enteredPassword+="1";

                    // The field theme, not the local one from onCreate, chooses the filled
                    // drawable: the gradient variant when nonzero, the plain one otherwise.
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    // An exact test is enough because the guard above stops the length from
                    // passing 4, so checkPassword runs once per full entry.
                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnTwo:
                if (enteredPassword.length()<4){
                    enteredPassword+="2";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnThree:
                if (enteredPassword.length()<4){
                    enteredPassword+="3";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnFour:
                if (enteredPassword.length()<4){
                    enteredPassword+="4";
                   if (theme!=0){
                       setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                   }else {
                       setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                   }

                    // With a stored password, reaching four digits does not unlock anything; the
                    // entry is compared only when OK is pressed.
                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnFive:
                if (enteredPassword.length()<4){
                    enteredPassword+="5";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnSix:
                if (enteredPassword.length()<4){
                    enteredPassword+="6";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnSeven:
                if (enteredPassword.length()<4){
                    enteredPassword+="7";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnEight:
                if (enteredPassword.length()<4){
                    enteredPassword+="8";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnNine:
                if (enteredPassword.length()<4){
                    enteredPassword+="9";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;
            case R.id.asp_btnZero:
                if (enteredPassword.length()<4){
                    enteredPassword+="0";
                    if (theme!=0){
                        setDigitIndicator(enteredPassword.length(),R.drawable.bg_pin_gradient_theme_type);
                    }else {
                        setDigitIndicator(enteredPassword.length(), R.drawable.bg_pin_type);
                    }

                    // During setup, the fourth digit of the second entry also reaches
                    // checkPassword, which returns without change because confirmPassword is
                    // already filled; the entry is left for OK to compare.
                    if (enteredPassword.length()==4){
                        checkPassword();
                    }
                }
                break;

            case R.id.asp_ll_Clear:
                if (enteredPassword.length()!=0){
                    // Drops only the last digit, and an empty entry makes the key do nothing, so
                    // setDigitIndicator is never called with 0 here; for example, "123" becomes
                    // "12".
                    enteredPassword=enteredPassword.substring(0,enteredPassword.length()-1);
                    // the removed digit's dot goes back to empty, whatever the theme
                    setDigitIndicator(enteredPassword.length()+1, R.drawable.bg_pin);

                }
                break;
            case R.id.asp_btnOk:
                // The branch depends on whether a password is stored, not on the prompt currently
                // shown.
                if (AppPrefs.getPassword(activity).isEmpty()) {
                    // confirmPassword stays empty until four digits are entered, so an empty PIN never matches
                    if (!confirmPassword.isEmpty() && enteredPassword.equals(confirmPassword)){

                        // Replaces AppPrefs.prefs with the PlayerPrefernces preferences file and
                        // writes the PIN under the key password; apply updates memory at once and
                        // writes to disk in the background.
                        AppPrefs.prefs = activity.getSharedPreferences("PlayerPrefernces", MODE_PRIVATE);
                        AppPrefs.prefs.edit().putString("password", enteredPassword).apply();
                        // Both successful setup and successful login open ActivityPrivateVideos
                        // and finish this screen, so going back from there does not return to the
                        // keypad.
                        startActivity(new Intent(activity, ActivityPrivateVideos.class));
                        finish();

                    }else {
                        // On mismatch both entries are kept: the second entry must be cleared
                        // digit by digit and typed again, and the first entry stays in
                        // confirmPassword.
                        Toast.makeText(activity, "Confirm Password doesn't match....", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // For example, with "4321" stored, entering "4321" opens the private list,
                    // while "432" or "1234" shows the toast and leaves the entry as typed.
                    if (AppPrefs.getPassword(activity).equals(enteredPassword)){
                        startActivity(new Intent(activity, ActivityPrivateVideos.class));
                        finish();
                    }else {
                        Toast.makeText(activity, "Password doesn't match.Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }
}
