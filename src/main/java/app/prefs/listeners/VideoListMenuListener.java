/*
 * Runs the per-video popup actions on the video list screen: delete, lock, properties, rename and
 * share. The delete, lock, properties and rename actions each build a non-cancelable Dialog, swap
 * its background when a gradient theme is set, and apply the screen's regular typeface. Delete,
 * lock and rename do their file work only in the confirm click. After success, delete and lock set
 * FileUtils.videosChanged, and all three reload the list through one of two activity tasks, chosen
 * by the screen title. The listener keeps no state of its own beyond the activity reference and
 * the index.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.storage.StorageUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.Objects;

/**
 * Popup-menu handler for one video row. The position is fixed when the listener is built, and each
 * action reads the list on screen (shownVideos) at that index only when the user confirms.
 */
public class VideoListMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Owning screen; the shown list, fonts, title and reload tasks are all reached through this
     * reference.
     */
    public final ActivityVideoList videoList;
    /**
     * Index into videoList.shownVideos() that every action uses.
     */
    public final int position;

    public VideoListMenuListener(ActivityVideoList videoListActivity, int position) {
        this.videoList = videoListActivity;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.vlDelete:
                // Because the dialog is made non-cancelable below, back presses and outside taps
                // do not close it; only Cancel or Yes do.
                Dialog dialog = new Dialog(videoList.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_layout_delete_video);

                TextView tvDialogCancel = (TextView) AppUtils.findDialogView(0, dialog.getWindow(), dialog, R.id.dldv_tv_Cancel);
                TextView tvDialogYes = dialog.findViewById(R.id.dldv_tv_Yes);
                TextView tvDialogTitle = dialog.findViewById(R.id.dldv_tv_Title);
                TextView tvDialogMessage = dialog.findViewById(R.id.dldv_tv_Msg);

                final CheckBox checkBox = dialog.findViewById(R.id.dldv_chk_MoveToRecycleBin);
                // The recycle bin box starts checked, so confirming without touching it takes the
                // move-to-recover-folder path rather than the MediaStore removal path.
                checkBox.setChecked(true);
                ConstraintLayout mainBackground = dialog.findViewById(R.id.dldv_cl_MainBackground);
                // Any nonzero gradient theme swaps in the bordered background and tints the
                // checkbox white; theme 0 keeps the layout's own styling.
                if (AppPrefs.getGradientTheme(videoList.activity) != 0) {
                    mainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                    checkBox.setButtonTintList(ContextCompat.getColorStateList(videoList.activity, R.color.colorWhite));
                }

                tvDialogCancel.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogYes.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogTitle.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogMessage.setTypeface(videoList.fonts.createRegularTypeface());

                // The variable dialog is reassigned in later cases, so it is not effectively
                // final; this final alias is what the anonymous listeners capture.
                final Dialog deleteDialog = dialog;
                tvDialogYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before the file work starts, so the result is reported
                        // only by toast.
                        deleteDialog.dismiss();
                        if (checkBox.isChecked()) {

                            File file = new File(videoList.shownVideos().get(position).path);

                            String name = file.getName();
                            // The file keeps its name and moves into the directory named by the
                            // recover_videos string resource.
                            if (FileUtils.renameFileInDirectory(file, name, videoList.activity, videoList.getResources().getString(R.string.recover_videos))) {
                                FileUtils.videosChanged = true;
                                // shownVideos() is read again before any reload runs, so this
                                // still yields the path the file had before the move.
                                AppPrefs.addRecoverVideoPath(videoList.shownVideos().get(position).path, videoList.activity);
                                Toast.makeText(videoList.activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                                // The screen title picks the reload: "All Videos" runs
                                // LoadAllVideosTask, and any other title runs LoadVideosTask.
                                if (videoList.title.equals("All Videos")) {
                                    videoList.new LoadAllVideosTask().execute();
                                } else {
                                    videoList.new LoadVideosTask().execute();
                                }
                            } else {
                                Toast.makeText(videoList.activity, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // With the box unchecked, the file is passed to
                            // FileUtils.removeFromMediaStore. Any exception thrown in this block
                            // is caught, and its message is shown as a toast.
                            try {
                                File file = new File(videoList.shownVideos().get(position).path);
                                FileUtils.removeFromMediaStore(videoList.activity.getContentResolver(), file);
                                FileUtils.videosChanged = true;
                                Toast.makeText(videoList.activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                                if (videoList.title.equals("All Videos")) {
                                    videoList.new LoadAllVideosTask().execute();
                                } else {
                                    videoList.new LoadVideosTask().execute();
                                }
                            } catch (Exception ignored ) {
                                ignored.printStackTrace();
                                Toast.makeText(videoList.activity, ignored.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
            case R.id.vlLock:
                dialog = new Dialog(videoList.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_layout_lock_video);

                tvDialogYes = (TextView) AppUtils.findDialogView(0, dialog.getWindow(), dialog, R.id.dllv_tv_Lock);
                tvDialogCancel = dialog.findViewById(R.id.dllv_tv_Cancel);
                tvDialogMessage = dialog.findViewById(R.id.dllv_tv_Msg);
                tvDialogTitle = dialog.findViewById(R.id.dllv_tv_Title);
                mainBackground = dialog.findViewById(R.id.dllv_cl_MainBackground);

                if (AppPrefs.getGradientTheme(videoList.activity) != 0) {
                    mainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }

                tvDialogYes.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogCancel.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogMessage.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogTitle.setTypeface(videoList.fonts.createRegularTypeface());

                final Dialog finalDialog = dialog;
                tvDialogYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog.dismiss();
                        // lockFile receives the item's File object and the application context. On
                        // true, the path is recorded as private and the list reloads; on false,
                        // only an error toast appears.
                        if (FileUtils.lockFile(videoList.shownVideos().get(position).file, videoList.getApplicationContext())) {
                            FileUtils.videosChanged = true;
                            AppPrefs.addPrivateVideoPath(videoList.shownVideos().get(position).path, videoList.activity);
                            if (videoList.title.equals("All Videos")) {
                                videoList.new LoadAllVideosTask().execute();
                            } else {
                                videoList.new LoadVideosTask().execute();
                            }
                        } else {
                            Toast.makeText(videoList.activity, "Opps! Error occurred", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog.dismiss();
                    }
                });
                finalDialog.show();
                break;
            case R.id.vlProperties:
                // All four property values are computed when the menu item is picked, before the
                // dialog exists. File.length() returns 0 for a missing file, so the size is then
                // formatted from 0.
                File file = new File(videoList.shownVideos().get(position).path);
                String dialogString1 = file.getName();
                String dialogString2 = file.getAbsolutePath();
                String dialogString3 = FileUtils.formatVideoDuration(videoList.shownVideos().get(position).path);
                String dialogString4 = FileUtils.formatFileSize(file.length());

                final Dialog dialog2 = new Dialog(videoList.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Non-cancelable, so the close image is the only way this dialog is dismissed.
                dialog2.setCancelable(false);
                dialog2.setContentView(R.layout.dialog_layout_video_properties);

                TextView tvDialogFileName = (TextView) AppUtils.findDialogView(0, dialog2.getWindow(), dialog2, R.id.dlvp_tv_FileName);
                TextView tvDialogFileLoc = dialog2.findViewById(R.id.dlvp_tv_FileLoc);
                TextView tvDialogFileDuration = dialog2.findViewById(R.id.dlvp_tv_FileDuration);
                TextView tvDialogFileSize = dialog2.findViewById(R.id.dlvp_tv_FileSize);
                mainBackground = dialog2.findViewById(R.id.dlvp_cl_MainBackground);

                if (AppPrefs.getGradientTheme(videoList.activity) != 0) {
                    mainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }

                tvDialogFileName.setText(dialogString1);
                tvDialogFileLoc.setText(dialogString2);
                tvDialogFileDuration.setText(dialogString3);
                tvDialogFileSize.setText(dialogString4);

                tvDialogFileName.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogFileLoc.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogFileDuration.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogFileSize.setTypeface(videoList.fonts.createRegularTypeface());

                TextView tvFileNameLabel = dialog2.findViewById(R.id.dlvp_tv_FileNameLabel);
                TextView tvFileLocationLabel = dialog2.findViewById(R.id.dlvp_tv_FileLocLabel);
                TextView tvFileDurationLabel = dialog2.findViewById(R.id.dlvp_tv_FileDurationLabel);
                TextView tvFileSizeLabel = dialog2.findViewById(R.id.dlvp_tv_FileSizeLabel);
                TextView tvTitle = dialog2.findViewById(R.id.dlvp_tv_Title);

                tvTitle.setTypeface(videoList.fonts.createRegularTypeface());
                tvFileNameLabel.setTypeface(videoList.fonts.createRegularTypeface());
                tvFileLocationLabel.setTypeface(videoList.fonts.createRegularTypeface());
                tvFileDurationLabel.setTypeface(videoList.fonts.createRegularTypeface());
                tvFileSizeLabel.setTypeface(videoList.fonts.createRegularTypeface());

                ImageView imgClose = dialog2.findViewById(R.id.dlvp_img_Close);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });
                dialog2.show();
                break;
            case R.id.vlRename:

                dialog = new Dialog(videoList.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_layout_rename_video);

                final EditText etName = (EditText) AppUtils.findDialogView(0, dialog.getWindow(), dialog, R.id.alrv_editVideoName);
                tvDialogCancel = dialog.findViewById(R.id.dlrv_tv_Cancel);
                tvDialogYes = dialog.findViewById(R.id.dlrv_tv_Ok);
                tvDialogTitle = dialog.findViewById(R.id.dlrv_tv_Title);
                mainBackground = dialog.findViewById(R.id.dlrv_cl_MainBackground);

                if (AppPrefs.getGradientTheme(videoList.activity) != 0) {
                    mainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }

                etName.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogCancel.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogYes.setTypeface(videoList.fonts.createRegularTypeface());
                tvDialogTitle.setTypeface(videoList.fonts.createRegularTypeface());

                // The edit box is prefilled with the video's display name after
                // StorageUtils.getBaseName strips it.
                String fileNameWithOutExt = StorageUtils.getBaseName(videoList.shownVideos().get(position).name);
                etName.setText(fileNameWithOutExt);

                final Dialog finalDialog2 = dialog;
                tvDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog2.dismiss();
                    }
                });
                tvDialogYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog2.dismiss();
                        FileUtils.hideKeyboard(videoList.activity);
                        // The input is trimmed, so a name made only of spaces counts as empty and
                        // gets the "Enter file name..." toast.
                        String newPart = etName.getText().toString().trim();

                        String path = videoList.shownVideos().get(position).path;
                        if (!newPart.isEmpty()) {
                            // Keeps everything before the last slash, which is the parent
                            // directory: "/storage/Movies/clip.mp4" gives "/storage/Movies".
                            String path_without_extension = path.substring(0, path.lastIndexOf("/"));
                            AppUtils.log("onClick: File Path: ", path_without_extension);
                            String fileName = videoList.shownVideos().get(position).file.getName();
                            // Takes the suffix from the last '.', dot included. For example,
                            // "clip.mp4" gives ".mp4", which is then re-appended so the extension
                            // is preserved. A name without a dot has no suffix.
                            String mFileName = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                            String new_path = path_without_extension + File.separator + newPart + mFileName;
                            // renameFile receives the trimmed edit text plus the old suffix. For
                            // example, "holiday" and ".mp4" give "holiday.mp4".
                            if (FileUtils.renameFile(new File(path), newPart + mFileName, videoList.activity)) {
                                // Only a true renameFile result reaches here. A progress dialog
                                // then stays up for 3000 ms before the success toast and the
                                // reload.
                                final ProgressDialog progressDialog = new ProgressDialog(videoList.activity, R.style.Theme_MyDialog);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();

                                // Handler() with no arguments binds to the calling thread's
                                // Looper, here the UI thread running the click, so run() executes
                                // on that thread.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(videoList.activity, "SuccessFull!", Toast.LENGTH_SHORT).show();
                                        if (videoList.title.equals("All Videos")) {
                                            videoList.new LoadAllVideosTask().execute();
                                        } else {
                                            videoList.new LoadVideosTask().execute();
                                        }
                                    }
                                }, 3000);
                            }
                        } else {
                            Toast.makeText(videoList.activity, "Enter file name...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                finalDialog2.show();
                break;
            case R.id.vlShare:
                AppUtils.shareFile(videoList.activity, "com.syreno.maxplayer.videoplayer.provider", new File(Objects.requireNonNull(videoList.shownVideos().get(position).path)), "*/*");

        }
        // Returns true for every id, whether handled or not.
        return true;
    }
}
