/*
 * Saves and shows a screenshot around a short animation. When the animation starts, playback is
 * paused if it was running and the given bitmap is written as a PNG on a background thread. On
 * success the bitmap becomes the view's screenshot and is shown in a preview panel, either one
 * already in the container or a new one inflated for landscape or portrait, resized against the
 * share button when the ratios differ and hidden after three seconds; on failure a toast appears.
 * When the animation ends, playback resumes only if it was running at the start.
 */
package app.player.menu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.storage.StorageUtils;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.myplayer.AbsTextureVideoView;

import java.io.File;
import java.text.SimpleDateFormat;

public class ScreenshotAnimationListener implements Animation.AnimationListener {

    public final AbsTextureVideoView videoView;
    public final Bitmap screenshot;
    /**
     * True when videoView.screenshotView is already in the container from an earlier capture and
     * only needs to be shown again.
     */
    public final boolean reuseExistingView;
    public final ViewGroup container;
    /**
     * Width divided by height, as the size math below uses it; above 1 picks the landscape panel.
     */
    public final float aspectRatio;
    /**
     * Compared with aspectRatio through PlayerUtils.ratiosMatch; only on a mismatch is the image
     * resized.
     */
    public final float dimensionRatio;
    /**
     * Written in onAnimationStart and read in onAnimationEnd.
     */
    public boolean wasPlaying;

    public ScreenshotAnimationListener(AbsTextureVideoView videoView, Bitmap screenshot,
                                    boolean reuseExistingView, ViewGroup container,
                                    float aspectRatio, float dimensionRatio){

        this.videoView = videoView;
        this.screenshot = screenshot;
        this.reuseExistingView = reuseExistingView;
        this.container = container;
        this.aspectRatio = aspectRatio;
        this.dimensionRatio = dimensionRatio;

    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onAnimationStart(Animation animation) {
        // Read before pausing, because after pause isPlaying would report false and onAnimationEnd
        // would never resume.
        wasPlaying = videoView.isPlaying();
        if(wasPlaying){
            videoView.pause(true);
        }

        // The task is kept on the view until onPostExecute clears it through setScreenshotTask.
        videoView.screenshotTask = new AsyncTask<Void, Void, File>() {

            @Override
            @SuppressLint({"SimpleDateFormat", "WrongThread"})
            protected File doInBackground(Void... args) {
                // PNG at quality 100 into a screenshots folder under the view's storage directory,
                // named from the video name plus a millisecond timestamp, so successive captures
                // of one video get different names.
                return StorageUtils.saveBitmap(videoView.context, screenshot, Bitmap.CompressFormat.PNG, 100, AbsTextureVideoView.getStorageDirectory(videoView)+"/screenshots", videoView.videoName+"_"+new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(System.currentTimeMillis())+".png");
            }

            @Override
            protected void onPostExecute(File result) {
                // Stored even when null, so a failed save leaves screenshotFile null.
                videoView.screenshotFile = result;

                if(result == null){
                    Toast.makeText(videoView.context, R.string.saveScreenshotFailed, Toast.LENGTH_SHORT).show();

                    // On failure with a reused panel, only applyFullscreen(videoView, false) runs;
                    // the panel's visibility is not changed here.
                    if(reuseExistingView){
                        AbsTextureVideoView.applyFullscreen(videoView, false);
                    }
                }
                else {
                    AbsTextureVideoView.setScreenshot(videoView, screenshot);

                    View photoView = videoView.screenshotView;

                    if(reuseExistingView){
                        // The tag is the Fade stored when this view was first added; it is
                        // replayed here, before the change it animates.
                        TransitionManager.beginDelayedTransition(container, (Transition) photoView.getTag());
                        photoView.setVisibility(View.VISIBLE);
                    }
                    else {
                        // Inflated against the container for its layout params but not attached;
                        // it is added below, after its Fade has begun.
                        photoView = LayoutInflater.from(videoView.context).inflate(aspectRatio > 1 ? R.layout.layout_captured_video_photo : R.layout.layout_captured_video_photo_portrait, container, false);
                        videoView.screenshotView = photoView;
                    }

                    TextView shareButton = (TextView) photoView.findViewById(R.id.bt_sharePhoto);
                    shareButton.setOnClickListener(videoView.shareClickListener);

                    ImageView image = (ImageView) photoView.findViewById(R.id.image_videoPhoto);
                    image.setImageBitmap(screenshot);

                    // Resizing applies only when the two ratios don't match; otherwise the
                    // layout's own image size stays.
                    if(!PlayerUtils.ratiosMatch(aspectRatio, dimensionRatio)){

                        ViewGroup.LayoutParams imageParams = image.getLayoutParams();

                        if(aspectRatio > 1){
                            // measure(0, 0) uses UNSPECIFIED for both sides, giving the button's
                            // natural size. Example: width 300 and aspectRatio 1.5 give height
                            // (int)(300 / 1.5 + 0.5) = 200; the 0.5 rounds to the nearest pixel.
                            shareButton.measure(0, 0);
                            imageParams.width = shareButton.getMeasuredWidth();
                            imageParams.height = (int) ((float)imageParams.width / aspectRatio + 0.5f);
                        }
                        else {

                            // Stack the button text vertically, one character per line. A reused
                            // view's text is stacked already, so its line breaks are dropped first.
                            CharSequence text = shareButton.getText().toString().replace("\n", "");
                            int textLength = text.length();

                            StringBuilder newText = new StringBuilder();

                            // Example: "Share" becomes "S\nh\na\nr\ne", with no newline after the
                            // last character.
                            for(int i=0; i<textLength; i++){
                                newText.append(text.subSequence(i, i+1));

                                if(i<textLength-1){
                                    newText.append("\n");
                                }
                            }

                            shareButton.setText(newText);

                            // The height follows the stacked text. Example: height 400 and
                            // aspectRatio 0.5625 give width (int)(400 * 0.5625 + 0.5) = 225.
                            shareButton.measure(0, 0);
                            imageParams.height = shareButton.getMeasuredHeight();
                            imageParams.width = (int) ((float)imageParams.height * aspectRatio + 0.5f);
                        }

                        image.setLayoutParams(imageParams);
                    }

                    // A new panel gets a prepared Fade; the transition begins before addView so
                    // the addition fades in, and the Fade is kept in the tag for later reuse.
                    if(!reuseExistingView){
                        Fade fade = new Fade();
                        PlayerUtils.prepareTransition(fade, container, new View[0]);
                        TransitionManager.beginDelayedTransition(container, fade);
                        photoView.setTag(fade);

                        container.addView(photoView);
                    }

                    // The view's hider runnable runs 3000 ms later on the view's handler.
                    videoView.postDelayed(AbsTextureVideoView.getScreenshotHider(videoView), 3000);
                }

                // Cleared on both the success and the failure path.
                AbsTextureVideoView.setScreenshotTask(videoView, null);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches this listener and clears the container's tag before playback is resumed.
        animation.setAnimationListener(null);
        container.setTag(null);

        // Resumes only when onAnimationStart found the video playing and paused it.
        if(wasPlaying){
            videoView.resumePlayback(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
