/*
 * Handles the per-item popup menu of the recycle bin screen for the ActivityRecycleBin item at a
 * fixed position. Share hands the item's file to AppUtils.shareFile. Delete and properties each
 * build a non-cancelable Dialog, styled by the gradient-theme preference and given the regular
 * typeface. Unlock moves the file back to a saved original path and then updates the activity's
 * list, adapter and empty-state views. Every action reads the activity's public fields, so
 * videoItems, adapter, typefaceProvider, notFoundText and emptyAnimation must be set before any
 * menu item is clicked.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class RecycleBinItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ActivityRecycleBin bin;
    /**
     * Index into bin.videoItems, fixed when the menu was created; every action reads the item at
     * this index, so the list must not shrink or reorder before the click.
     */
    public final int position;

    public RecycleBinItemMenuListener(ActivityRecycleBin activity, int pos) {
        this.bin = activity;
        this.position = pos;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_private_video_shareVideo: {
                AppUtils.shareFile(this.bin.activity, "com.syreno.maxplayer.videoplayer.provider", this.bin.videoItems.get(this.position).file, "*/*");
                break;
            }

            case R.id.menu_private_video_deleteVideo: {
                Dialog dialog = new Dialog(this.bin.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With cancel disabled, the back key and outside touches do not close the dialog;
                // only the Cancel and Yes texts dismiss it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_layout_delete_video);
                //Init the layout views
                TextView cancelText = (TextView) AppUtils.findView(0, dialog.getWindow(), dialog, R.id.dldv_tv_Cancel);
                TextView deleteText = dialog.findViewById(R.id.dldv_tv_Yes);
                TextView titleText = dialog.findViewById(R.id.dldv_tv_Title);
                TextView msgText = dialog.findViewById(R.id.dldv_tv_Msg);
                CheckBox toRecycleBinChkBox = dialog.findViewById(R.id.dldv_chk_MoveToRecycleBin); //hide the checkbox is Use Case of RecycleBin Activity
                toRecycleBinChkBox.setVisibility(View.GONE);
                ConstraintLayout mainBackground = dialog.findViewById(R.id.dldv_cl_MainBackground);
                int gradientTheme = AppPrefs.getGradientTheme(bin.activity);
                // Any non-zero gradient theme swaps in the white-border background; zero keeps the
                // layout's own background.
                if (gradientTheme != 0) {
                    mainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }
                // A new Typeface is requested from the activity's typefaceProvider for each view.
                cancelText.setTypeface(bin.typefaceProvider.createRegularTypeface());
                deleteText.setTypeface(bin.typefaceProvider.createRegularTypeface());
                titleText.setTypeface(bin.typefaceProvider.createRegularTypeface());
                msgText.setTypeface(bin.typefaceProvider.createRegularTypeface());

                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the file work, so it closes even when
                        // deletion throws.
                        dialog.dismiss();
                        try {
                            // Context.deleteFile removes a file of this name from the app's
                            // private files directory; its boolean result is ignored, and the
                            // toast shown depends only on the File.delete call below.
                            bin.activity.deleteFile(bin.videoItems.get(position).fileName);
                            if (bin.videoItems.get(position).file.delete()) {
                                Toast.makeText(bin.activity, "File deleted Sucessfully...", Toast.LENGTH_SHORT).show();
                                // On success the whole bin list is reloaded by a new
                                // LoadRecycleBinTask rather than by removing the single entry.
                                bin.new LoadRecycleBinTask().execute(new Void[]{});
                            } else {
                                Toast.makeText(bin.activity, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception, including an out-of-range position, is printed and
                            // its message toasted, and the list is left as it was.
                            e.printStackTrace();
                            Toast.makeText(bin.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }

            case R.id.menu_private_video_properties: {
                // Name, location, duration and size are all computed before the dialog is built;
                // File.length returns 0 for a missing file, so a missing path shows a formatted
                // zero size instead of failing.
                File tempFile = new File(bin.videoItems.get(position).path);
                String name = tempFile.getName();
                String location = tempFile.getAbsolutePath();
                String duration = FileUtils.formatVideoDuration(bin.videoItems.get(position).path);
                String size = FileUtils.formatFileSize(tempFile.length());

                final Dialog dialog = new Dialog(bin.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Because the dialog is non-cancelable, the close image below is the only way to
                // dismiss it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_layout_video_properties);
                TextView nameText = (TextView) AppUtils.findView(0, dialog.getWindow(), dialog, R.id.dlvp_tv_FileName);
                TextView mFileLocation = dialog.findViewById(R.id.dlvp_tv_FileLoc);
                TextView mFileDuration = dialog.findViewById(R.id.dlvp_tv_FileDuration);
                TextView mFileSize = dialog.findViewById(R.id.dlvp_tv_FileSize);
                ConstraintLayout mainBackground = dialog.findViewById(R.id.dlvp_cl_MainBackground);
                int gradientTheme = AppPrefs.getGradientTheme(bin.activity);
                if (gradientTheme != 0) {
                    mainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }
                nameText.setText(name);
                mFileLocation.setText(location);
                mFileDuration.setText(duration);
                mFileSize.setText(size);
                nameText.setTypeface(bin.typefaceProvider.createRegularTypeface());
                mFileLocation.setTypeface(bin.typefaceProvider.createRegularTypeface());
                mFileDuration.setTypeface(bin.typefaceProvider.createRegularTypeface());
                mFileSize.setTypeface(bin.typefaceProvider.createRegularTypeface());

                //Label Typeface
                TextView nameLabel = dialog.findViewById(R.id.dlvp_tv_FileNameLabel);
                TextView locationLabel = dialog.findViewById(R.id.dlvp_tv_FileLocLabel);
                TextView durationLabel = dialog.findViewById(R.id.dlvp_tv_FileDurationLabel);
                TextView sizeLabel = dialog.findViewById(R.id.dlvp_tv_FileSizeLabel);
                TextView mainLabel = dialog.findViewById(R.id.dlvp_tv_Title);
                mainLabel.setTypeface(bin.typefaceProvider.createRegularTypeface());
                nameLabel.setTypeface(bin.typefaceProvider.createRegularTypeface());
                locationLabel.setTypeface(bin.typefaceProvider.createRegularTypeface());
                durationLabel.setTypeface(bin.typefaceProvider.createRegularTypeface());
                sizeLabel.setTypeface(bin.typefaceProvider.createRegularTypeface());

                ImageView closeButton = dialog.findViewById(R.id.dlvp_img_Close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }

            case R.id.menu_private_video_unlockVideo: {
                // Matching is by bare file name: an item named clip.mp4 matches a saved path
                // ending in Movies/clip.mp4, and only the first matching path in the list is used.
                File file = bin.videoItems.get(position).file;
                String fileName = file.getName();
                boolean isSuccess = false;
                ArrayList<String> paths = AppPrefs.getRecoverVideoPaths(bin.activity);
                // A null list means there is nothing to restore: isSuccess stays false and the UI
                // is left untouched.
                if (paths != null) {
                    for (int i = 0; i < paths.size(); i++) {
                        // Log message remnants; the built text is discarded
                        AppUtils.newBuilder("Restore: ").append(paths.get(i)).toString();
                        String origFileName = new File(paths.get(i)).getName();

                        if (origFileName.equals(fileName)) {
                            String bucketVideoOriginalPath = paths.get(i);
                            // If the move returns false, the saved path is kept, so a later unlock
                            // can try it again.
                            isSuccess = FileUtils.moveFromPrivate(file, origFileName, bin.activity, bucketVideoOriginalPath);
                            if (isSuccess) {
                                // The loop breaks right after this removal; the shortened list is
                                // saved back so the restored path is not matched again.
                                paths.remove(i);
                                AppPrefs.setRecoverVideoPaths(paths, bin.activity);
                            }
                            break;
                        }
                    }
                }

                if (isSuccess) {
                    // Sets the static FileUtils.videosChanged flag only after a successful
                    // restore.
                    FileUtils.videosChanged = true;
                    // Removes the restored entry from the local list and redraws, without
                    // reloading the bin as delete does.
                    bin.videoItems.remove(position);
                    bin.adapter.notifyDataSetChanged();
                    //Show the empty state when no items remain
                    if (bin.videoItems == null) {
                        bin.notFoundText.setVisibility(View.VISIBLE);
                        bin.emptyAnimation.setVisibility(View.VISIBLE);
                    } else if (bin.videoItems.size() == 0) {
                        bin.notFoundText.setVisibility(View.VISIBLE);
                        bin.emptyAnimation.setVisibility(View.VISIBLE);
                    } else {
                        bin.notFoundText.setVisibility(View.GONE);
                        bin.emptyAnimation.setVisibility(View.GONE);
                    }
                }
                break;

            }

        }
        // Returning true marks the click as consumed for every item id, including ids that no case
        // matches.
        return true;
    }

}
