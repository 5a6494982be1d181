/*
 * Handles taps in the video player's popup menu, where each item id picks one action on the video
 * shown by the wrapped view. Most actions reach the player through the view's listener, cast to
 * VideoPlayerListener, whose activity holds the current file, path and source flags. The rename
 * and lock items build their own dialogs and hand the dialog buttons to separate click listeners,
 * which do the actual work. The two checkable items are toggled by reading their current checked
 * state and asking the view to switch to the opposite mode.
 */
package app.player.menu;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.prefs.listeners.DialogDismissListener;
import app.prefs.listeners.LockFileClickListener;
import app.prefs.listeners.RenameFileClickListener;
import app.prefs.listeners.VideoDialogDismissListener;
import app.prefs.listeners.VideoPlayerListener;
import app.storage.StorageUtils;
import app.util.AppUtils;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.myplayer.AbsTextureVideoView;

public class PlayerMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Its videoListener must be a VideoPlayerListener for the share, rename, delete, lock and
     * properties items, or the casts below throw ClassCastException.
     */
    public final AbsTextureVideoView videoView;
    /**
     * Kept only to read their checked state; nothing here writes that state, so it must still
     * reflect the mode in force before the click.
     */
    public final MenuItem repeatOneItem;
    public final MenuItem pureAudioItem;

    public PlayerMenuClickListener(AbsTextureVideoView videoView, MenuItem repeatOneItem, MenuItem pureAudioItem){

        this.videoView = videoView;
        this.repeatOneItem = repeatOneItem;
        this.pureAudioItem = pureAudioItem;
    }

    /**
     * Ids not listed match no case and do nothing, yet true is still returned, so the popup treats
     * every click as consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.shareVideo:
                ((VideoPlayerListener)videoView.videoListener).shareVideo();
                break;

            case R.id.renameVideo:
                VideoPlayerListener videoPlayerListener = (VideoPlayerListener) videoView.videoListener;
                // For a video opened from the status source, this item calls saveToWhatsappStatus
                // on the current path and no rename dialog is built.
                if (videoPlayerListener.activity.fromWhatsappStatus) {
                    videoPlayerListener.activity.saveToWhatsappStatus(videoPlayerListener.activity.videoPath);
                    break;
                }
                Dialog dialog = new Dialog(videoPlayerListener.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                // No title. It has to be requested before setContentView, or
                // the window throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside taps don't close it; only the cancel and OK listeners
                // end the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_layout_rename_video);
                // The edit box is found through AppUtils.findViewInDialog, the other views through
                // findViewById, all after setContentView so the layout exists.
                EditText nameInput = (EditText) AppUtils.findViewInDialog(0, dialog.getWindow(), dialog, R.id.alrv_editVideoName);
                TextView cancelText = (TextView) dialog.findViewById(R.id.dlrv_tv_Cancel);
                TextView okText = (TextView) dialog.findViewById(R.id.dlrv_tv_Ok);
                TextView titleText = (TextView) dialog.findViewById(R.id.dlrv_tv_Title);
                ConstraintLayout cl_MainBackgroundColor = (ConstraintLayout) dialog.findViewById(R.id.dlrv_cl_MainBackground);
                // Any non-zero gradient theme swaps in the bordered background; zero keeps the
                // layout's own.
                if (AppPrefs.getGradientTheme(videoPlayerListener.activity) != 0) {
                    cl_MainBackgroundColor.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }
                nameInput.setTypeface(videoPlayerListener.activity.videoHelper.createRegularTypeface());
                cancelText.setTypeface(videoPlayerListener.activity.videoHelper.createRegularTypeface());
                okText.setTypeface(videoPlayerListener.activity.videoHelper.createRegularTypeface());
                titleText.setTypeface(videoPlayerListener.activity.videoHelper.createRegularTypeface());
                // The field starts from the current file's base name, and the OK listener later
                // reads the edited text from this same field.
                nameInput.setText(StorageUtils.getBaseName(videoPlayerListener.activity.videoFile.getName()));
                cancelText.setOnClickListener(new DialogDismissListener(videoPlayerListener, dialog));
                // RenameFileClickListener gets the input field and the dialog, so it reads the new
                // name only when OK is tapped.
                okText.setOnClickListener(new RenameFileClickListener(videoPlayerListener, nameInput, dialog));
                dialog.show();
                break;

            case R.id.deleteVideo:
                ((VideoPlayerListener) videoView.videoListener).showDeleteDialog();
                break;

            case R.id.pureAudioPlayback:
                // A checked item turns pure-audio playback off and an unchecked one turns it on.
                if(pureAudioItem.isChecked()){
                    videoView.setPureAudioPlayback(false);
                }
                else {
                    videoView.setPureAudioPlayback(true);
                }
                break;

            case R.id.repeatOne:
                // Same toggle for single-video looping: checked turns it off, unchecked turns it
                // on.
                if(repeatOneItem.isChecked()){
                    videoView.setSingleVideoLoopPlayback(false);
                }
                else {
                    videoView.setSingleVideoLoopPlayback(true);
                }
                break;

            case R.id.lockVideo:
                VideoPlayerListener videoPlayerListener1 = (VideoPlayerListener) videoView.videoListener;
                // Three outcomes by source: a private-folder video is unlocked and the player
                // closes on success; a status video is shared; any other video gets a confirmation
                // dialog whose lock button does the locking.
                if (videoPlayerListener1.activity.fromPrivateFolder) {
                    if (FileUtils.unlockFile(videoPlayerListener1.activity.videoFile, videoPlayerListener1.activity)) {
                        Toast.makeText(videoPlayerListener1.activity, "Sucessfully unlocked...", Toast.LENGTH_SHORT).show();
                        // The player is closed only when unlockFile reports success; on failure it
                        // stays open with an error toast.
                        videoPlayerListener1.activity.finish();
                    } else {
                        Toast.makeText(videoPlayerListener1.activity, "Opps! Error Occuered...", Toast.LENGTH_SHORT).show();
                    }
                } else if (videoPlayerListener1.activity.fromWhatsappStatus) {
                    videoPlayerListener1.activity.shareToWhatsapp(videoPlayerListener1.activity.videoPath);
                } else {
                    Dialog dialog1 = new Dialog(videoPlayerListener1.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setCancelable(false);
                    dialog1.setContentView(R.layout.dialog_layout_lock_video);
                    TextView tv2_lock = (TextView) AppUtils.findViewInDialog(0, dialog1.getWindow(), dialog1, R.id.dllv_tv_Lock);
                    TextView tv3_cancel = (TextView) dialog1.findViewById(R.id.dllv_tv_Cancel);
                    TextView tv4_Msg = (TextView) dialog1.findViewById(R.id.dllv_tv_Msg);
                    TextView tv5_title = (TextView) dialog1.findViewById(R.id.dllv_tv_Title);
                    ConstraintLayout cl_MainBackgroundColor1 = (ConstraintLayout) dialog1.findViewById(R.id.dllv_cl_MainBackground);
                    // Same themed background rule as the rename dialog.
                    if (AppPrefs.getGradientTheme(videoPlayerListener1.activity) != 0) {
                        cl_MainBackgroundColor1.setBackgroundResource(R.drawable.bg_dialog_white_border);
                    }
                    tv2_lock.setTypeface(videoPlayerListener1.activity.videoHelper.createRegularTypeface());
                    tv3_cancel.setTypeface(videoPlayerListener1.activity.videoHelper.createRegularTypeface());
                    tv4_Msg.setTypeface(videoPlayerListener1.activity.videoHelper.createRegularTypeface());
                    tv5_title.setTypeface(videoPlayerListener1.activity.videoHelper.createRegularTypeface());
                    // Lock goes to LockFileClickListener; cancel goes to
                    // VideoDialogDismissListener rather than the DialogDismissListener the rename
                    // dialog uses.
                    tv2_lock.setOnClickListener(new LockFileClickListener(videoPlayerListener1, dialog1));
                    tv3_cancel.setOnClickListener(new VideoDialogDismissListener(videoPlayerListener1, dialog1));
                    dialog1.show();
                    break;
                }
                 break;
            case R.id.properties:
                ((VideoPlayerListener)videoView.videoListener).showPropertiesDialog();
                break;
        }
        return true;
    }
}
