package com.syreno.maxplayer.videoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.syreno.maxplayer.videoplayer.R;

/**
 * Splash shown once the remote config and the app-open ad are done; it goes on to the landing
 * screen by itself.
 */
public class ActivitySplash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ActivitySplash.this, StartActivity.class));
                finish();
            }
        }, 2000);
    }
}
