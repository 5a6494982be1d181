/*
 * Handles the popup menu for one folder, chosen by its index in the static
 * ActivityVideoFolderList.videoFolders list, and every action reads that folder's videoPaths. The
 * folder path is the first video's path up to its last '/'. Properties, rename, delete and lock
 * open a themed dialog whose buttons do the work. Share sends one ACTION_SEND_MULTIPLE intent, and
 * filter-duplicate opens ActivityFilterDuplicate with the folder path. Rename, delete and lock
 * start a new FolderLoadTask afterwards so the folder list is rebuilt. The dialog buttons look up
 * videoFolders.get(position) again when pressed, so the index must still point at the same folder
 * then.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import androidx.core.content.FileProvider;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityFilterDuplicate;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

import app.media.AppPrefs;
import app.media.FileUtils;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class FolderActionMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Index into the static videoFolders list, not a folder reference. If the list is reloaded
     * while a dialog is open, the handlers act on whatever folder sits at this index at that time.
     */
    private final int position;
    private final ActivityVideoFolderList activity;

    public FolderActionMenuListener(ActivityVideoFolderList activity, int position) {
        this.activity = activity;
        this.position=position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays "" when the folder has no video paths. Each case that needs it derives it from the
        // first path, e.g. "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies".
        String folderPath = "";
        // Every item, including ids not listed here, ends with a return of true, so the click is
        // always reported as handled.
        switch (item.getItemId()) {
            case R.id.vflProperties:
                // Properties dialog: can be dismissed by back or outside touch, or by the close
                // icon below.
                Dialog dialogVideoProperties = new Dialog(activity.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialogVideoProperties.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogVideoProperties.setCancelable(true);
                dialogVideoProperties.setContentView(R.layout.dialog_layout_folder_properties);

                TextView tvTitle = (TextView)AppUtils.findView(0, dialogVideoProperties.getWindow(), dialogVideoProperties, R.id.dlfp_tv_Title);
                TextView tvFolderLabel = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_FolderLabel);
                TextView tvFolder = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_Folder);
                TextView tvFileSizeLabel = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_FileSizeLabel);
                TextView tvFileSize = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_FileSize);
                TextView tvTotalFileLabel = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_TotalFileLabel);
                TextView tvTotalFile = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_TotalFile);
                TextView tvLocLabel = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_LocLabel);
                TextView tvLoc = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_Loc);
                TextView tvModifiedLabel = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_ModifiedLabel);
                TextView tvModified = (TextView)dialogVideoProperties.findViewById(R.id.dlfp_tv_Modified);

                ImageView imgClose = (ImageView)dialogVideoProperties.findViewById(R.id.dlfp_img_Close);

                ConstraintLayout clMainBackground = (ConstraintLayout)dialogVideoProperties.findViewById(R.id.dlfp_cl_MainBackground);

                // A non-zero gradient theme swaps the dialog background for the white-bordered
                // drawable. The rename, delete and lock dialogs repeat this check.
                if (AppPrefs.getGradientTheme(activity.activity) != 0) {
                    clMainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }

                // Every text view gets a fresh regular typeface from the activity's fontManager.
                // The other dialogs follow the same pattern.
                tvTitle .setTypeface(activity.fontManager.createRegularTypeface());
                tvFolderLabel.setTypeface(activity.fontManager.createRegularTypeface());
                tvFolder.setTypeface(activity.fontManager.createRegularTypeface());
                tvFileSizeLabel.setTypeface(activity.fontManager.createRegularTypeface());
                tvFileSize.setTypeface(activity.fontManager.createRegularTypeface());
                tvTotalFileLabel.setTypeface(activity.fontManager.createRegularTypeface());
                tvTotalFile.setTypeface(activity.fontManager.createRegularTypeface());
                tvLocLabel.setTypeface(activity.fontManager.createRegularTypeface());
                tvLoc.setTypeface(activity.fontManager.createRegularTypeface());
                tvModifiedLabel.setTypeface(activity.fontManager.createRegularTypeface());
                tvModified.setTypeface(activity.fontManager.createRegularTypeface());

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogVideoProperties.dismiss();
                    }
                });


                ArrayList<String> videoPaths = ActivityVideoFolderList.videoFolders.get(position).videoPaths;

                if (videoPaths!=null && videoPaths.size()!=0) {
                     folderPath = videoPaths.get(0).substring(0, videoPaths.get(0).lastIndexOf("/"));
                    AppUtils.logError("onMenuItemClick: Folder Path:  ", folderPath);
                }

                // Total size is the sum of File.length() over every video path. A missing file
                // adds 0, so two files of 1,000,000 and 500,000 bytes give 1,500,000 before
                // formatting.
                long tempSize=0;
                for (int i=0;i<videoPaths.size();i++){
                    File tempFile = new File(videoPaths.get(i));
                    tempSize=tempSize+tempFile.length();
                }


                // The modified date comes from the folder itself, not from its newest video.
                File folderInfo = new File(folderPath);
                Date lastModified = new Date(folderInfo.lastModified());


                // Name shows only the last path segment, e.g. "Movies"; location shows the full
                // absolute path.
                tvFolder.setText(folderInfo.getName());
                tvLoc.setText(folderInfo.getAbsolutePath());
                tvModified.setText(FileUtils.formatDate(lastModified));
                // The file count is the number of stored paths, not a directory listing.
                tvTotalFile.setText(String.valueOf(videoPaths.size()));
                tvFileSize.setText(FileUtils.formatFileSize(tempSize));
                dialogVideoProperties.show();

                break;
            case R.id.vflRename:
                 // Rename reuses the videoPaths variable declared in the properties case; only the
                 // assignment runs here.
                 videoPaths = ActivityVideoFolderList.videoFolders.get(position).videoPaths;

                if (videoPaths!=null && videoPaths.size()!=0) {
                    folderPath = videoPaths.get(0).substring(0, videoPaths.get(0).lastIndexOf("/"));
                    AppUtils.logError("onMenuItemClick: Folder Path:  ", folderPath);
                }

                // Not cancelable, so only Cancel or OK closes the rename dialog.
                Dialog dialogRenameVideo = new Dialog(activity.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialogRenameVideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogRenameVideo.setCancelable(false);
                dialogRenameVideo.setContentView(R.layout.dialog_layout_rename_video);

                EditText editVideoName =(EditText) AppUtils.findView(0, dialogRenameVideo.getWindow(),dialogRenameVideo,R.id.alrv_editVideoName);
                final TextView tvCancel = (TextView)dialogRenameVideo.findViewById(R.id.dlrv_tv_Cancel);
                final TextView tvOk = (TextView)dialogRenameVideo.findViewById(R.id.dlrv_tv_Ok);
                TextView tvTitleRename = (TextView)dialogRenameVideo.findViewById(R.id.dlrv_tv_Title);
                ConstraintLayout clRenameDialog = (ConstraintLayout)dialogRenameVideo.findViewById(R.id.dlrv_cl_MainBackground);

                if (AppPrefs.getGradientTheme(activity.activity) != 0) {
                    clRenameDialog.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }
                editVideoName.setTypeface(activity.fontManager.createRegularTypeface());
                tvCancel.setTypeface(activity.fontManager.createRegularTypeface());
                tvOk.setTypeface(activity.fontManager.createRegularTypeface());
                tvTitleRename.setTypeface(activity.fontManager.createRegularTypeface());

                // The folder File is captured once when the dialog opens. The edit box is
                // prefilled with its name, and OK renames this same File.
                File file = new File(folderPath);
                editVideoName.setText(file.getName());

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogRenameVideo.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed and the keyboard hidden before the name is
                        // checked. A blank name therefore closes the dialog and only shows a
                        // toast.
                        dialogRenameVideo.dismiss();
                        FileUtils.hideKeyboard(activity.activity);
                        AppUtils.newLog("onClick: " ).append(ActivityVideoFolderList.videoFolders.get(position).folderName).toString();


                        // Blank or whitespace-only input is rejected with a toast. A non-blank
                        // name is passed to renameFile trimmed.
                        if (!editVideoName.getText().toString().trim().isEmpty()){


                            // When renameFile returns true, a non-cancelable progress dialog stays
                            // up for 3000 ms, then a toast is shown and the folder list reloads. A
                            // false result shows nothing further here.
                            if (FileUtils.renameFile(file, editVideoName.getText().toString().trim(), activity.activity)) {
                                final ProgressDialog progressDialog = new ProgressDialog(activity.activity, R.style.Theme_MyDialog);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                // Handler() binds to the looper of the calling thread. Because
                                // click callbacks run on the main thread, the delayed Runnable
                                // also runs there and may touch views.
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                progressDialog.dismiss();
                                                Toast.makeText(activity.activity, "SuccessFull!", Toast.LENGTH_SHORT).show();
                                                // FolderLoadTask is an inner class of the activity,
                                                // so it is created through activity.new and runs
                                                // once per new instance.
                                                activity.new FolderLoadTask().execute();
                                            }
                                        }, 3000);

                            }
                        }else{
                            Toast.makeText(activity.activity,"Enter file name...",Toast.LENGTH_SHORT).show();

                        }

                    }
                });
                dialogRenameVideo.show();


                break;
            case R.id.vflShare:
                // Share sends all of the folder's videos in one intent.
                Context context = activity.activity;
                ArrayList<String> filePaths = ActivityVideoFolderList.videoFolders.get(position).videoPaths;

                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                    share.setType("*/*");

                    ArrayList<Uri> files = new ArrayList<Uri>();

                    for(String path : filePaths) {
                        File file1 = new File(path);
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // getUriForFile needs this authority to match a FileProvider declared
                            // in the manifest and the file to lie under its configured paths.
                            // Otherwise it throws, which the catch below turns into a toast.
                            uri =  FileProvider.getUriForFile(context, "com.syreno.maxplayer.videoplayer.provider", file1);

                        }else{
                            uri = Uri.fromFile(file1);

                        }
                        files.add(uri);
                    }
                    share.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    // The intent is started directly with no chooser. If no app can handle it, the
                    // exception lands in the catch.
                    context.startActivity(share);
                }catch (Exception e){
                    AppUtils.newLog("shareMultipleFile: ").append(e.getMessage()).toString();
                    Toast.makeText(context, "Opps! Error occurred", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.vflDelete:
                // Delete dialog: not cancelable, so Cancel or Yes must be pressed.
                Dialog dialogDelete = new Dialog(activity.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogDelete.setCancelable(false);
                dialogDelete.setContentView(R.layout.dialog_layout_delete_video);

                final TextView tvCancelDelete = (TextView)AppUtils.findView(0, dialogDelete.getWindow(), dialogDelete, R.id.dldv_tv_Cancel);
                final TextView tvYesDelete  = (TextView)dialogDelete.findViewById(R.id.dldv_tv_Yes);
                final TextView tvMessage  = (TextView)dialogDelete.findViewById(R.id.dldv_tv_Msg);
                tvMessage.setText(activity.getResources().getString(R.string.delete_folder_msg));
                final CheckBox cbDeleteDialog  = (CheckBox)dialogDelete.findViewById(R.id.dldv_chk_MoveToRecycleBin);
                // Moving to the recycle bin is the default; unticking the box chooses the other
                // branch in the Yes handler.
                cbDeleteDialog.setChecked(true);

                TextView tvTitleDelete  = (TextView)dialogDelete.findViewById(R.id.dldv_tv_Title);

                ConstraintLayout clDeleteDialog  = (ConstraintLayout)dialogDelete.findViewById(R.id.dldv_cl_MainBackground);



                if (AppPrefs.getGradientTheme(activity.activity) != 0) {
                    clDeleteDialog.setBackgroundResource(R.drawable.bg_dialog_white_border);
                    // Under the gradient theme the checkbox is also tinted white to match the
                    // bordered background.
                    cbDeleteDialog.setButtonTintList(ContextCompat.getColorStateList(activity.activity, R.color.colorWhite));
                }
                tvCancelDelete.setTypeface(activity.fontManager.createRegularTypeface());
                tvYesDelete.setTypeface(activity.fontManager.createRegularTypeface());
                tvTitleDelete.setTypeface(activity.fontManager.createRegularTypeface());
                tvMessage.setTypeface(activity.fontManager.createRegularTypeface());

                tvYesDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDelete.dismiss();

                        // Checked branch: each video is moved by renameFileInDirectory into the
                        // directory named by the recover_videos string. The original path is
                        // recorded in AppPrefs only for videos whose move succeeded. The progress
                        // dialog is shown and dismissed within this same call, before the reload
                        // starts.
                        if (cbDeleteDialog.isChecked()) {
                            final ProgressDialog progressDialog = new ProgressDialog(activity.activity,R.style.Theme_MyDialog);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();

                            /* Move video to recycle bin */
                            ArrayList<String> videoPaths = ActivityVideoFolderList.videoFolders.get(position).videoPaths;
                            for (int i = 0; i< videoPaths.size(); i++) {
                                AppUtils.newLog("onClick: Path: ").append(videoPaths.get(i)).toString();
                                File videoFile = new File(videoPaths.get(i));
                                String videoName = videoFile.getName();
                                if (FileUtils.renameFileInDirectory(videoFile, videoName, activity.activity, activity.getResources().getString(R.string.recover_videos))) {
                                    // videoFile.getPath() is still the original location, because
                                    // java.io.File is immutable and a rename cannot change this
                                    // object.
                                    AppPrefs.addRecoverVideoPath(videoFile.getPath(),activity.activity);

                                }
                            }

                            progressDialog.dismiss();
                            activity.new FolderLoadTask().execute();
                        } else {
                            // Unchecked branch: each video is removed from the MediaStore through
                            // the content resolver. The first exception stops the loop, prints the
                            // stack trace, toasts its message and skips the reload.
                            try {
                                ArrayList<String> videoPaths = ActivityVideoFolderList.videoFolders.get(position).videoPaths;

                                for (int i = 0; i< videoPaths.size(); i++) {

                                    FileUtils.removeFromMediaStore(activity.activity.getContentResolver(), new File(videoPaths.get(i)));
                                }
                                activity.new FolderLoadTask().execute();


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(activity.activity, e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }

                    }
                });


                tvCancelDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDelete.dismiss();
                    }
                });
                dialogDelete.show();


                break;

            case R.id.vflLock:
                // Lock dialog: not cancelable, so only Lock or Cancel closes it.
                Dialog dialogLockVideo = new Dialog(activity.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialogLockVideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogLockVideo.setCancelable(false);
                dialogLockVideo.setContentView(R.layout.dialog_layout_lock_video);

                TextView tvLockVideo = (TextView)AppUtils.findView(0, dialogLockVideo.getWindow(), dialogLockVideo, R.id.dllv_tv_Lock);
                TextView tvCancelLock = (TextView)dialogLockVideo.findViewById(R.id.dllv_tv_Cancel);
                TextView tvMsgLockVideo = (TextView)dialogLockVideo.findViewById(R.id.dllv_tv_Msg);
                TextView tvTitleLockVideo = (TextView)dialogLockVideo.findViewById(R.id.dllv_tv_Title);

                ConstraintLayout clLockVideoDialog = (ConstraintLayout)dialogLockVideo.findViewById(R.id.dllv_cl_MainBackground);


                if (AppPrefs.getGradientTheme(activity.activity) != 0) {
                    clLockVideoDialog.setBackgroundResource(R.drawable.bg_dialog_white_border);
                }
                tvLockVideo.setTypeface(activity.fontManager.createRegularTypeface());
                tvCancelLock.setTypeface(activity.fontManager.createRegularTypeface());
                tvMsgLockVideo.setTypeface(activity.fontManager.createRegularTypeface());
                tvTitleLockVideo.setTypeface(activity.fontManager.createRegularTypeface());

                tvLockVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogLockVideo.dismiss();
                        final ProgressDialog progressDialog = new ProgressDialog(activity.activity, R.style.Theme_MyDialog);
                        progressDialog.setMessage("Please wait ");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // lockFolder receives every video path of the folder at once. On failure
                        // the progress dialog is closed and a generic error toast is shown, and
                        // nothing is stored.
                        if (FileUtils.lockFolder(ActivityVideoFolderList.videoFolders.get(position).videoPaths,activity.activity)) {
                            progressDialog.dismiss();

                            // On success the folder's paths are appended to the stored private
                            // list, which starts empty when none is saved, and the list is written
                            // back. addAll does not skip paths already in the list, so a path
                            // locked twice appears twice.
                            ArrayList<String> privateVideoPaths = AppPrefs.getPrivateVideoPaths(activity.activity);

                            if (privateVideoPaths == null)
                                privateVideoPaths = new ArrayList<>();

                            privateVideoPaths.addAll(ActivityVideoFolderList.videoFolders.get(position).videoPaths);
                            AppPrefs.setPrivateVideoPaths(privateVideoPaths,activity.activity);
                            // The reload runs after the private list is saved.
                            activity.new FolderLoadTask().execute();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(activity.activity, "Opps! Error occurred", Toast.LENGTH_SHORT).show();
                        }



                    }
                });

                tvCancelLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogLockVideo.dismiss();
                    }
                });
                dialogLockVideo.show();
                break;

            // Opens the duplicate filter for this folder. It passes the derived path under the
            // "FolderPath" extra, which is "" when the folder has no videos.
            case R.id.vflFilterDuplicate:

                videoPaths = ActivityVideoFolderList.videoFolders.get(position).videoPaths;

                if (videoPaths!=null && videoPaths.size()!=0) {
                     folderPath = videoPaths.get(0).substring(0, videoPaths.get(0).lastIndexOf("/"));
                    AppUtils.logError("onMenuItemClick: Folder Path:  ", folderPath);
                }
                Intent intentDuplicate = new Intent(activity.activity,ActivityFilterDuplicate.class);
                intentDuplicate.putExtra("FolderPath",folderPath);
                activity.startActivity(intentDuplicate);

                break;
        }

        return true;
    }
}
