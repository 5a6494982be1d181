/*
 * Reacts to the texture video view's callbacks for one player activity. Mode changes toggle
 * fullscreen or enter picture-in-picture, and size reports are stored on the activity. Skip and
 * playlist taps route through playItem, which swaps the current position, path and file. The
 * properties, share and delete actions read activity.videoPath when called, so they follow
 * whatever playItem last selected. The delete dialog picks a recycle-bin move, a permanent delete,
 * a relaunch of the folder list or a media-store removal. It chooses from the activity's
 * fromPrivateFolder, fromRecycleBin and fromFileManager flags and the check box.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.syreno.maxplayer.videoplayer.myplayer.AbsTextureVideoView;
import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.ServerConfig;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Drives the player activity from state changes and playlist moves, and builds its properties,
 * share and delete dialogs. All state is read from and written to the activity passed in.
 */
public class VideoPlayerListener implements AbsTextureVideoView.OnStateChangedListener {
    public final ActivityTextureVideoView activity;

    public VideoPlayerListener(ActivityTextureVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int oldMode, int newMode, boolean skipPictureInPicture) {
        // Only newMode is read and oldMode is ignored, so a mode gets the same handling whichever
        // mode came before it.
        switch (newMode) {
            case AbsTextureVideoView.MODE_NORMAL: {
                // Mode 1 is the view's normal, non-fullscreen mode.
                ActivityTextureVideoView.requestFullscreen(activity, false);
                break;
            }
            case AbsTextureVideoView.MODE_PICTURE_IN_PICTURE: {
                // All three must hold: the caller did not ask to skip, the device runs API 26 or
                // later where PictureInPictureParams exists, and both video dimensions are known.
                // Otherwise this mode change does nothing here.
                if (!skipPictureInPicture && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.videoWidth != 0 && activity.videoHeight != 0) {
                    // The builder is created once and kept on the activity, so later entries reuse
                    // it and only reset the aspect ratio.
                    if (activity.pipParamsBuilder == null) {
                        activity.pipParamsBuilder = new PictureInPictureParams.Builder();
                    }
                    activity.enterPictureInPictureMode(activity.pipParamsBuilder
                            .setAspectRatio(pipAspectRatio(activity.videoWidth, activity.videoHeight)).build());
                }
                break;
            }
            // modes 4, 6 and 5 fall through into 3
            case AbsTextureVideoView.MODE_FULLSCREEN_LOCKED:
            // Modes 4 and 6 both reach this line, so both hide the overlay. Modes 5 and 3 leave
            // it as it is.
            case AbsTextureVideoView.MODE_STRETCHED_LOCKED: {
                activity.lockButton.setVisibility(View.GONE);
            }
            case AbsTextureVideoView.MODE_STRETCHED:
            // Modes 3, 4, 5 and 6 all end here and reapply the view mode. This is the only break
            // for the fall-through chain.
            case AbsTextureVideoView.MODE_FULLSCREEN: {
                ActivityTextureVideoView.requestFullscreen(activity, true);
                break;
            }
            // Any other mode value is ignored.
            default:
                break;
        }
    }

    /**
     * The platform takes picture-in-picture ratios from 1:2.39 to 2.39:1 only and throws on
     * others, so a wider or taller video gets the nearest end of that range.
     */
    public static Rational pipAspectRatio(int width, int height) {
        // Rational.compareTo compares numeric values. For 3840x1080 the ratio is about 3.56, above
        // 239/100, so 239:100 is returned. A 1080x1920 video gives 0.5625, inside the range, and
        // is kept. A 500x2000 video gives 0.25, below 100/239 (about 0.418), so 100:239 is used.
        Rational ratio = new Rational(width, height), min = new Rational(100, 239), max = new Rational(239, 100);
        return ratio.compareTo(max) > 0 ? max : ratio.compareTo(min) < 0 ? min : ratio;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Sensor rotation and picture-in-picture wait for a known size.
        ActivityTextureVideoView.storeVideoWidth(activity, width);
        // Both values are written on every call, zeros included, and the picture-in-picture branch
        // above treats a zero as unknown.
        ActivityTextureVideoView.storeVideoHeight(activity, height);
    }

    @Override
    public void onSkipToPrevious() {
        // At the first item this asks for -1, which playItem rejects, so skipping back from the
        // start does nothing and there is no wrap-around.
        playItem(activity.currentPosition - 1);
    }

    @Override
    public void onSkipToNext() {
        // With 5 items at position 4, this asks for 5, which equals the list size and is rejected,
        // so the last item does not wrap to the first.
        playItem(activity.currentPosition + 1);
    }

    @Override
    public void onPlaylistItemClick(int position) {
        // A tap on the item already playing is dropped by playItem's equality check.
        playItem(position);
    }

    /**
     * Plays another item of the playlist: the menu actions then work on its file, it becomes the
     * recently played one, and the playlist marks it. Positions outside the list are ignored.
     */
    public void playItem(int position) {
        // Out-of-range positions and the current one return before any field changes, so the
        // playlist is not refreshed for them either.
        if (position < 0 || position >= ServerConfig.categories.size() || position == activity.currentPosition) {
            return;
        }
        // The old index is kept so refreshPlaylist receives both the previous and the new
        // position.
        int previous = activity.currentPosition;
        // Position, path, File and name are all updated before playback starts, so they stay in
        // step. The lock, share, properties and delete actions read these fields.
        activity.currentPosition = position;
        // Each playlist entry is a map whose "videopath" key holds the file path. A missing key
        // yields null, and new File(null) then throws NullPointerException.
        activity.videoPath = ServerConfig.categories.get(position).get("videopath");
        activity.videoFile = new File(activity.videoPath);
        activity.videoName = activity.videoFile.getName();
        // The new item is recorded as recently played before playVideoAt is asked to start it.
        AppPrefs.setRecentlyPlayed(activity.videoPath, activity);
        activity.playVideoAt(position);
        activity.refreshPlaylist(previous, position, true);
    }

    public void showPropertiesDialog() {
        // Every value comes from activity.videoPath at the moment of the call, so after playItem
        // the dialog describes the new file.
        File videoFile = new File(activity.videoPath);
        String videoPath = videoFile.getAbsolutePath();
        String videoName = videoFile.getName();
        String videoDuration = FileUtils.formatVideoDuration(activity.videoPath);
        // File.length() returns 0 for a missing file, so a vanished video shows the formatted size
        // of 0 instead of failing.
        String videoSize = FileUtils.formatFileSize(videoFile.length());

        final Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside touches are ignored, and the close icon
        // below is the dismiss path set up here.
        dialog.setCancelable(false);
        dialog.setContentView(com.syreno.maxplayer.videoplayer.R.layout.dialog_layout_video_properties);

        TextView tvFileName = (TextView) AppUtils.findView(0, dialog.getWindow(), dialog, com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileName);
        TextView tvFileLoc = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileLoc);
        TextView tvFileDuration = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileDuration);
        TextView tvFileSize = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileSize);
        ConstraintLayout clMainBackground = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_cl_MainBackground);

        int gradientTheme = AppPrefs.getGradientTheme(activity);
        // Any non-zero gradient theme swaps in the white-bordered background, while 0 keeps the
        // layout's own one.
        if (gradientTheme != 0)
            clMainBackground.setBackgroundResource(com.syreno.maxplayer.videoplayer.R.drawable.bg_dialog_white_border);

        // createRegularTypeface is called once per view, so each TextView gets the result of its
        // own call.
        tvFileName.setTypeface(activity.videoHelper.createRegularTypeface());
        tvFileLoc.setTypeface(activity.videoHelper.createRegularTypeface());
        tvFileDuration.setTypeface(activity.videoHelper.createRegularTypeface());
        tvFileSize.setTypeface(activity.videoHelper.createRegularTypeface());

        tvFileName.setText(videoName);
        tvFileLoc.setText(videoPath);
        tvFileDuration.setText(videoDuration);
        tvFileSize.setText(videoSize);

        TextView tvLblFileName = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileNameLabel);
        TextView tvLblFileLoc = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileLocLabel);
        TextView tvLblFileDuration = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileDurationLabel);
        TextView tvLblFileSize = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_FileSizeLabel);

        TextView tvTitle = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_tv_Title);
        tvTitle.setTypeface(activity.videoHelper.createRegularTypeface());
        tvLblFileName.setTypeface(activity.videoHelper.createRegularTypeface());
        tvLblFileLoc.setTypeface(activity.videoHelper.createRegularTypeface());
        tvLblFileDuration.setTypeface(activity.videoHelper.createRegularTypeface());
        tvLblFileSize.setTypeface(activity.videoHelper.createRegularTypeface());

        ImageView imageView = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dlvp_img_Close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void shareVideo() {
        // Objects.requireNonNull throws NullPointerException at once when no path is set, before
        // any share work starts.
        File shareFile = new File(Objects.requireNonNull(activity.videoPath));

        String authority = "com.syreno.maxplayer.videoplayer.provider";
        AppUtils.shareFile(activity, authority, shareFile, "*/*");
    }

    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the Yes and Cancel texts wired below close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(com.syreno.maxplayer.videoplayer.R.layout.dialog_layout_delete_video);

        final CheckBox moveToRecycleBinCheck = (CheckBox) AppUtils.findView(0, dialog.getWindow(), dialog, com.syreno.maxplayer.videoplayer.R.id.dldv_chk_MoveToRecycleBin);
        // Checked by default, so unless the user clears it, deleting a regular or private video
        // becomes a move to the recycle bin.
        moveToRecycleBinCheck.setChecked(true);
        // In the recycle bin the box is hidden but stays checked, and the fromRecycleBin branch
        // below never reads it.
        if (activity.fromRecycleBin)
            moveToRecycleBinCheck.setVisibility(View.GONE);

        TextView tvTitleCancel = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dldv_tv_Cancel);
        TextView tvTitleYes = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dldv_tv_Yes);
        TextView tvTitle = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dldv_tv_Title);
        TextView tvMsg = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dldv_tv_Msg);

        ConstraintLayout clMainBackground = dialog.findViewById(com.syreno.maxplayer.videoplayer.R.id.dldv_cl_MainBackground);
        int gradientTheme = AppPrefs.getGradientTheme(activity);
        // A non-zero gradient theme also tints the check box white, so it stays visible on the
        // bordered background.
        if (gradientTheme != 0) {
            clMainBackground.setBackgroundResource(com.syreno.maxplayer.videoplayer.R.drawable.bg_dialog_white_border);
            moveToRecycleBinCheck.setButtonTintList(ContextCompat.getColorStateList(activity, com.syreno.maxplayer.videoplayer.R.color.colorWhite));
        }

        tvTitleCancel.setTypeface(activity.videoHelper.createRegularTypeface());
        tvTitleYes.setTypeface(activity.videoHelper.createRegularTypeface());
        tvTitle.setTypeface(activity.videoHelper.createRegularTypeface());
        tvMsg.setTypeface(activity.videoHelper.createRegularTypeface());

        tvTitleYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any file work, so it closes whether the delete
                // succeeds, fails or throws.
                dialog.dismiss();
                try {
                    File file = new File(activity.videoPath);
                    // Branches are tested in order: fromPrivateFolder, fromRecycleBin,
                    // fromFileManager, then the check box. Only the first match runs, so a video
                    // flagged both private and recycle-bin takes the private-folder path.
                    if (activity.fromPrivateFolder) {
                        if (moveToRecycleBinCheck.isChecked()) {
                            // The recover_videos string names the target directory handed to
                            // renameFileInDirectory. On success the file's original path is
                            // recorded with addRecoverVideoPath.
                            String path = activity.getResources().getString(com.syreno.maxplayer.videoplayer.R.string.recover_videos);
                            if (FileUtils.renameFileInDirectory(file, file.getName(), activity, path)) {
                                // Every success path sets FileUtils.videosChanged before the
                                // success toast. Failure paths leave it unchanged.
                                FileUtils.videosChanged = true;
                                AppPrefs.addRecoverVideoPath(file.getPath(), activity);
                                Toast.makeText(activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                                // A private video moved to the recycle bin finishes the player at
                                // once, with no wait dialog.
                                activity.finish();
                            } else
                                Toast.makeText(activity, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Context.deleteFile removes a file of the same name from the
                                // app's private files directory, if there is one. Its result is
                                // not read, and only file.delete() decides success.
                                activity.deleteFile(file.getName());
                                if (file.delete()) {
                                    FileUtils.videosChanged = true;
                                    Toast.makeText(activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                                    // The recover list is read, trimmed by at most one entry and
                                    // written back, even when no name matched.
                                    ArrayList<String> videoPaths = AppPrefs.getRecoverVideoPaths(activity);
                                    // Only the first stored path whose file name equals the
                                    // deleted file's name is removed. The loop breaks right after
                                    // remove(i), so shifted indexes are never visited.
                                    for (int i = 0; i < videoPaths.size(); i++) {
                                        File file1 = new File(videoPaths.get(i));
                                        if (file1.getName().equals(file.getName())) {
                                            String videoPath = videoPaths.get(i);
                                            String path = videoPath.substring(0, videoPath.lastIndexOf("/"));
                                            videoPaths.remove(i);
                                            break;
                                        }
                                    }
                                    AppPrefs.setRecoverVideoPaths(videoPaths, activity);
                                    activity.finish();
                                } else
                                    Toast.makeText(activity, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if (activity.fromRecycleBin) {
                        // Same steps as the private-folder branch with the box cleared: delete by
                        // name in the app's files directory, delete the real file, then drop the
                        // first recover-list entry with the same file name.
                        try {
                            activity.deleteFile(file.getName());
                            if (file.delete()) {
                                FileUtils.videosChanged = true;
                                Toast.makeText(activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                                ArrayList<String> videoPaths = AppPrefs.getRecoverVideoPaths(activity);
                                for (int i = 0; i < videoPaths.size(); i++) {
                                    File file1 = new File(videoPaths.get(i));
                                    if (file1.getName().equals(file.getName())) {
                                        String videoPath = videoPaths.get(i);
                                        String path = videoPath.substring(0, videoPath.lastIndexOf("/"));
                                        videoPaths.remove(i);
                                        break;
                                    }
                                }
                                AppPrefs.setRecoverVideoPaths(videoPaths, activity);
                                activity.finish();
                            } else
                                Toast.makeText(activity, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else if (activity.fromFileManager) {
                        // This branch touches no file. It opens ActivityVideoFolderList in a fresh
                        // task, with NEW_TASK plus CLEAR_TASK dropping the existing back stack,
                        // and finishes the player.
                        Intent intent = new Intent(activity, ActivityVideoFolderList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (moveToRecycleBinCheck.isChecked()) {
                        String path = activity.getResources().getString(com.syreno.maxplayer.videoplayer.R.string.recover_videos);
                        // A regular video with the box checked is moved into the recover_videos
                        // directory, and its original path is remembered on success.
                        if (FileUtils.renameFileInDirectory(file, file.getName(), activity, path)) {
                            FileUtils.videosChanged = true;
                            AppPrefs.addRecoverVideoPath(file.getPath(), activity);
                            Toast.makeText(activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                            // After a successful move, a non-cancelable wait dialog shows for 2000
                            // ms before the activity finishes. The Handler posts to the looper of
                            // the thread running this click.
                            final ProgressDialog progressDialog = new ProgressDialog(activity, com.syreno.maxplayer.videoplayer.R.style.Theme_MyDialog);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    activity.finish();
                                }
                            }, 2000);

                        } else
                            Toast.makeText(activity, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
                    } else {
                        FileUtils.videosChanged = true;
                        // removeFromMediaStore returns nothing read here, so the success toast and
                        // delayed finish follow unless it throws. If it throws, the outer catch
                        // shows the message instead.
                        FileUtils.removeFromMediaStore(activity.getContentResolver(), file);
                        Toast.makeText(activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                        final ProgressDialog progressDialog = new ProgressDialog(activity, com.syreno.maxplayer.videoplayer.R.style.Theme_MyDialog);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                activity.finish();
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    // Exceptions not caught by the inner try blocks end here. Their message is
                    // shown as a toast and the activity stays open.
                    e.printStackTrace();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvTitleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and changes no file, list or flag.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
