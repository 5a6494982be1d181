/*
 * Renames the playing video from a dialog's text field, keeping its extension. After a
 * three-second wait message it updates the stored paths and leaves the player for the screen it
 * came from. The click handler checks the input, renames the file on disk through FileUtils,
 * records the new path as recently played, and posts a delayed task whose branch depends on the
 * activity's from-flags. The dialog is dismissed at the end of every click, whether or not the
 * rename ran.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

import app.media.AppPrefs;
import app.media.FileUtils;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class RenameFileClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final Dialog dialog;
    public final VideoPlayerListener outer;

    public RenameFileClickListener(VideoPlayerListener videoPlayerListener, EditText nameInput, Dialog dialog) {
        this.outer = videoPlayerListener;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FileUtils.hideKeyboard(outer.activity);
        // Blank or whitespace-only input shows a hint toast and renames nothing.
        if (!nameInput.getText().toString().trim().isEmpty()) {
            AppUtils.builder("onClick: Link : ").append(outer.activity.videoPath).toString();
            // Folder part of the current path, up to the last slash: "/sdcard/Movies/a.mp4" gives
            // "/sdcard/Movies", and typing "b" then gives updatedPath "/sdcard/Movies/b.mp4".
            String path = outer.activity.videoPath.substring(0, outer.activity.videoPath.lastIndexOf("/"));
            AppUtils.concat("onClick: File Path: ", path);
            // The old name is kept so the delayed task can match stored entries against it.
            String name = outer.activity.videoFile.getName();

            // The extension keeps its dot, e.g. "a.mp4" gives ".mp4". A name without a dot has
            // none.
            String ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";

            // The new name is the typed text, trimmed, plus the old extension.
            String updatedPath = path + File.separator + nameInput.getText().toString().trim() + ext;

            // Everything after this runs only when renameFile reports success; on failure the
            // dialog just closes.
            if (FileUtils.renameFile(new File(outer.activity.videoPath), nameInput.getText().toString().trim() + ext, outer.activity)) {
                AppPrefs.setRecentlyPlayed(updatedPath, outer.activity);

                ProgressDialog pd = new ProgressDialog(outer.activity, R.style.Theme_MyDialog);
                pd.setCancelable(false);
                pd.setMessage("Please Wait...");
                pd.show();

                // The progress dialog stays up for 3000 ms before any stored list changes or any
                // navigation happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(outer.activity, "SuccessFull!", Toast.LENGTH_SHORT).show();
                        // The flags are tested in this order, so the first true one picks the
                        // branch.
                        if (outer.activity.fromPrivateFolder) {
                            FileUtils.videosChanged = true;
                            ArrayList<String> videos = AppPrefs.getPrivateVideoPaths(outer.activity);
                            // Only the first entry whose file name equals the old name is
                            // replaced. The new path is appended at the end, so its position in
                            // the list changes.
                            for (int i = 0; i < videos.size(); i++) {
                                if (new File(videos.get(i)).getName().equals(name)) {
                                    String tempPath = videos.get(i);
                                    tempPath = tempPath.substring(0, tempPath.lastIndexOf("/"));
                                    videos.remove(i);
                                    videos.add(AppUtils.builderOf(tempPath, "/").append(nameInput.getText().toString().trim()).append(ext).toString());
                                    break;
                                }
                            }
                            AppPrefs.setPrivateVideoPaths(videos, outer.activity);

                            outer.activity.finish();

                        }else if (outer.activity.fromRecycleBin) {
                            FileUtils.videosChanged = true;
                            // Same replacement as for the private list, applied to the recovery
                            // list.
                            ArrayList<String> videos = AppPrefs.getRecoverVideoPaths(outer.activity);
                            for (int i = 0; i < videos.size(); i++) {
                                if (new File(videos.get(i)).getName().equals(name)) {
                                    String tempPath = videos.get(i);
                                    tempPath = tempPath.substring(0, tempPath.lastIndexOf("/"));
                                    videos.remove(i);
                                    videos.add(AppUtils.builderOf(tempPath, "/").append(nameInput.getText().toString().trim()).append(ext).toString());
                                    break;
                                }
                            }
                            AppPrefs.setRecoverVideoPaths(videos, outer.activity);

                            outer.activity.finish();

                        }else if (outer.activity.fromTimeline) {
                            FileUtils.videosChanged = true;
                            outer.activity.finish();
                        } else if (outer.activity.fromFileManager) {
                            // This branch does not set FileUtils.videosChanged; it restarts the
                            // folder list as a fresh task and clears the old back stack.
                            Intent intent = new Intent(outer.activity, ActivityVideoFolderList.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            outer.activity.startActivity(intent);
                            outer.activity.finish();
                        } else if (outer.activity.fromRecentlyPlayed) {
                            FileUtils.videosChanged = true;
                            AppUtils.builder("run: new Path ").append(updatedPath).toString();
                            outer.activity.finish();
                        } else {
                            FileUtils.videosChanged = true;
                            // Reopens the folder's video list with CLEAR_TOP, so activities above
                            // an existing instance are closed; the title comes from folderName.
                            Intent intent = new Intent(outer.activity, ActivityVideoList.class);
                            intent.putExtra("Title", outer.activity.folderName);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            outer.activity.startActivity(intent);
                            outer.activity.finish();
                        }
                    }
                }, 3000);

            }
        } else {
            Toast.makeText(outer.activity, "Enter file name...", Toast.LENGTH_SHORT).show();
        }
        // Runs for every click, so the dialog closes right away even while the delayed task is
        // still pending.
        dialog.dismiss();
    }
}
