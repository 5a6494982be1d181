/*
 * Handles the popup menu for one entry in the private video list, acting on the index fixed when
 * the listener was built. Share passes the entry's file to AppUtils.shareFile with a provider
 * authority string. Unlock calls FileUtils.unlockFile and, on success, removes the entry, sets
 * FileUtils.videosChanged and updates the adapter and empty-state views. Properties fills a
 * non-cancelable dialog with name, path, duration and size. Delete asks for confirmation in a
 * second dialog, then deletes the file and starts the activity's RefreshTask.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityPrivateVideos;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.util.AppUtils;

import java.io.File;

public class PrivateVideoItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivityPrivateVideos activity;
   /**
    * Index into activity.videoList captured when the menu was built; every branch reads
    * videoList.get(position), so the list must still hold that entry at that index when an item is
    * clicked.
    */
   public final int position;

    public PrivateVideoItemMenuListener(ActivityPrivateVideos activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_private_video_shareVideo:
                // Shares the entry's File with the wildcard MIME type, so receiving apps are not
                // limited to video types.
                AppUtils.shareFile(this.activity.activity, "com.syreno.maxplayer.videoplayer.provider", this.activity.videoList.get(position).file, "*/*");
                break;
            case R.id.menu_private_video_unlockVideo:
                // unlockFile reports success as a boolean; only on true is the in-memory list
                // changed, so a failed unlock leaves the entry and adapter untouched and shows the
                // error toast.
                if (FileUtils.unlockFile(this.activity.videoList.get(position).file, this.activity.activity)) {
                    // Sets the shared static flag so code that reads FileUtils.videosChanged can
                    // tell the video set has changed.
                    FileUtils.videosChanged = true;
                    Toast.makeText(this.activity.activity, "Sucessfully unlocked...", Toast.LENGTH_SHORT).show();
                    // remove(int) drops the entry at this index and shifts later entries down by
                    // one; the adapter is notified only after the entry is gone.
                    this.activity.videoList.remove(position);

                    this.activity.adapter.notifyDataSetChanged();

                    // The empty layout and text are shown when the list is null or has no entries
                    // and hidden otherwise; for example, unlocking the only remaining video leaves
                    // size 0 and shows them.
                    if (this.activity.videoList == null) {
                        this.activity.emptyLayout.setVisibility(View.VISIBLE);
                        this.activity.emptyText.setVisibility(View.VISIBLE);
                    } else if (this.activity.videoList.size() == 0) {
                        this.activity.emptyLayout.setVisibility(View.VISIBLE);
                        this.activity.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.emptyLayout.setVisibility(View.GONE);
                        this.activity.emptyText.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(this.activity.activity, "Opps! Error Occuered...", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.menu_private_video_properties:
                // Builds a fresh File from the entry's path string to read its name, absolute path
                // and byte length.
                File file = new File(this.activity.videoList.get(position).path);
                String Name = file.getName();
                String FileLoc = file.getAbsolutePath();
                String FileDuration = FileUtils.formatVideoDuration(this.activity.videoList.get(position).path);
                // File.length() returns 0 when the file does not exist, so a missing file is shown
                // with a zero size instead of raising an error.
                String FileSize = FileUtils.formatFileSize(file.length());

                final Dialog dialog = new Dialog(this.activity.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With cancelable off, back presses and outside taps do not close the dialog, so
                // the close image below is the only way out.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_layout_video_properties);

                // The name view is looked up through AppUtils.findDialogView; the other views use
                // dialog.findViewById directly, which finds them only because setContentView has
                // already run.
                TextView dFileName = (TextView) AppUtils.findDialogView(0, dialog.getWindow(), dialog, R.id.dlvp_tv_FileName);
                TextView dFileLoc = (TextView) dialog.findViewById(R.id.dlvp_tv_FileLoc);
                TextView dFileDuration = (TextView) dialog.findViewById(R.id.dlvp_tv_FileDuration);
                TextView dFileSize = (TextView) dialog.findViewById(R.id.dlvp_tv_FileSize);
                ConstraintLayout dMainBg = (ConstraintLayout) dialog.findViewById(R.id.dlvp_cl_MainBackground);
                // Any nonzero gradient theme swaps in the white-bordered background; theme 0 keeps
                // the layout's own background.
                if (AppPrefs.getGradientTheme(this.activity.activity) != 0) {
                    dMainBg.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }
                dFileName.setText(Name);
                dFileLoc.setText(FileLoc);
                dFileDuration.setText(FileDuration);
                dFileSize.setText(FileSize);
                // Each text view gets its own typeface object, one createRegularTypeface call per
                // view.
                dFileName.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dFileLoc.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dFileDuration.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dFileSize.setTypeface(this.activity.typefaceHelper.createRegularTypeface());

                TextView dFileName_Label = (TextView) dialog.findViewById(R.id.dlvp_tv_FileNameLabel);
                TextView dFileLoc_Label = (TextView) dialog.findViewById(R.id.dlvp_tv_FileLocLabel);
                TextView dFileDuration_Label = (TextView) dialog.findViewById(R.id.dlvp_tv_FileDurationLabel);
                TextView dFileSize_Label = (TextView) dialog.findViewById(R.id.dlvp_tv_FileSizeLabel);
                TextView dTitle = (TextView) dialog.findViewById(R.id.dlvp_tv_Title);
                dTitle.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dFileName_Label.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dFileLoc_Label.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dFileDuration_Label.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dFileSize_Label.setTypeface(this.activity.typefaceHelper.createRegularTypeface());


                ImageView dImg = (ImageView) dialog.findViewById(R.id.dlvp_img_Close);

                dImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Shown only after every text, typeface and listener is set.
                dialog.show();
                break;
            case R.id.menu_private_video_deleteVideo:
                // The delete confirmation is also non-cancelable, so the user must tap Cancel or
                // Yes to leave it.
                final Dialog dialogdV = new Dialog(this.activity.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialogdV.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogdV.setCancelable(false);
                dialogdV.setContentView(R.layout.dialog_layout_delete_video);


                TextView dVCancel = (TextView) AppUtils.findDialogView(0, dialogdV.getWindow(), dialogdV, R.id.dldv_tv_Cancel);
                TextView dVYes = (TextView) dialogdV.findViewById(R.id.dldv_tv_Yes);
                TextView dVTitle = (TextView) dialogdV.findViewById(R.id.dldv_tv_Title);
                TextView dVMsg = (TextView) dialogdV.findViewById(R.id.dldv_tv_Msg);
                ConstraintLayout dVMainBg = (ConstraintLayout) dialogdV.findViewById(R.id.dldv_cl_MainBackground);
                // This flow always deletes the file outright, so the recycle-bin box is hidden.
                dialogdV.findViewById(R.id.dldv_chk_MoveToRecycleBin).setVisibility(View.GONE);

                if (AppPrefs.getGradientTheme(this.activity.activity) != 0) {
                    dVMainBg.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }

                dVCancel.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dVYes.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dVTitle.setTypeface(this.activity.typefaceHelper.createRegularTypeface());
                dVMsg.setTypeface(this.activity.typefaceHelper.createRegularTypeface());


                dVYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so the dialog closes whether the deletion below
                        // succeeds, fails or throws.
                        dialogdV.dismiss();
                        try {
                            // Context.deleteFile targets a file of this name in the app's private
                            // files directory; the toast shown afterward depends only on the
                            // File.delete() result below.
                            activity.activity.deleteFile(activity.videoList.get(position).fileName);

                            File del = activity.videoList.get(position).file;

                            // On success the list is rebuilt by a new RefreshTask instead of
                            // removing the entry by index, as the unlock branch does.
                            if (del.delete()) {
                                Toast.makeText(activity.activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                                activity.new RefreshTask().execute();
                            } else {
                                Toast.makeText(activity.activity, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            // Any exception, such as an index no longer in the list, is printed
                            // and its message shown as a toast, and the screen stays open.
                            e.printStackTrace();
                            Toast.makeText(activity.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dVCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogdV.dismiss();
                    }
                });
                dialogdV.show();
                break;

        }
        // Returns true for every item, including ids matched by no case, so the click always
        // counts as handled.
        return true;
    }
}
