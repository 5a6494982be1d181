/*
 * Shows a thank-you layout, then after two seconds a Handler on the creating thread's looper
 * finishes the activity, which reveals whatever screen lies beneath it.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.syreno.maxplayer.videoplayer.R;

/**
 * Thank-you screen shown as the app closes; it closes itself.
 */
public class ActivityThankyou extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
