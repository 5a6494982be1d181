/*
 * On click, shows an interstitial ad for AdUnitIds.AD_UNIT. Only once the ad's close callback runs
 * does it dismiss the dialog, open the thank-you screen and finish the home activity.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityThankyou;
import com.syreno.maxplayer.videoplayer.activity.HomeActivity;

import app.ads.AdUnitIds;

public class ThankYouClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Dialog dialog;

    public ThankYouClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AdUnitIds.getInstance(activity).showInterstitial(activity, new AdUnitIds.AdCallback() {
            @Override
            public void onAdClosed() {
                // The dialog stays open until this callback runs; the home activity is finished
                // after the thank-you screen is launched.
                dialog.dismiss();
                activity.startActivity(new Intent(activity, ActivityThankyou.class));
                activity.finish();
            }
        }, AdUnitIds.AD_UNIT);
    }
}
