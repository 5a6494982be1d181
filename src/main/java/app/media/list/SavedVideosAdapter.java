/*
 * Lists saved video files from local paths. Each row shows a thumbnail, a name taken from the file
 * name, a duration read from the file's metadata and its last-modified time. Tapping a row opens
 * the player through SavedVideoPlayListener, and the more button gets a listener built from the
 * adapter, the holder and the position. deleteVideo removes the file and its list entry, then
 * refreshes the whole list.
 */
package app.media.list;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syreno.maxplayer.videoplayer.R;

import app.util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SavedVideosAdapter extends RecyclerView.Adapter {
    public ArrayList<String> videoPaths;
    public Context context;
    public LayoutInflater inflater;

    public SavedVideosAdapter(ArrayList<String> paths, Context context) {
        this.videoPaths = paths;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_down, parent, false);
        return new SavedVideoHolder(view);
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SavedVideoHolder savedVideoHolder = (SavedVideoHolder) holder;
        File file;
        String timeStr;
        // Glide loads the thumbnail from a file URI built from the trimmed path; the other uses of
        // the path below are untrimmed.
        Glide.with(context).load("file://" + videoPaths.get(position).trim()).into(savedVideoHolder.thumbnail);
        String fPath = videoPaths.get(position);
        // The name is the text after the last slash with every .mp4 removed, so
        // /sdcard/Saved/clip.mp4 becomes clip. A path with no slash keeps its whole name, because
        // lastIndexOf returns -1.
        String name = fPath.substring(fPath.lastIndexOf("/") + 1).replace(".mp4", "");
        savedVideoHolder.nameText.setText("" + name);
        file = new File(videoPaths.get(position));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long timeInMilliseconds = 0;
        // A file that can't be read or has no duration, such as a partial download, shows 00:00
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            timeInMilliseconds = Long.parseLong(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
        }
        // release() declares IOException on newer SDKs; whatever it throws is passed on unchanged
        try {
            retriever.release();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

        // Worked example: 3725000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, shown
        // as 01:02:05. 95000 ms has zero hours, so it is shown as 01:35. Hours wrap at 24.
        long seconds = (timeInMilliseconds / 1000) % 60;
        long minutes = ((timeInMilliseconds / 1000) / 60) % 60;
        long hours = ((timeInMilliseconds / 1000) / 3600) % 24;

        if (hours > 0) {
            timeStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeStr = String.format("%02d:%02d", minutes, seconds);
        }

        SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        // format receives the long millisecond value boxed as a Number. A missing file has a
        // lastModified of 0, so the row shows the epoch in the local time zone.
        String format = s.format(file.lastModified());
        savedVideoHolder.dateText.setText(AppUtils.newBuilder("").append(format).toString());
        savedVideoHolder.durationText.setText("" + timeStr);

        savedVideoHolder.moreButton.setOnClickListener(new ItemMenuClickListener(this,savedVideoHolder,position));

        savedVideoHolder.mainLayout.setOnClickListener(new SavedVideoPlayListener(this, position));
    }

    /**
     * Deletes the file if it exists, then removes the entry even if the deletion failed or the
     * file was absent. position must be in range, or remove throws.
     */
    public void deleteVideo(int position) {
        String filepath = videoPaths.get(position);
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
        videoPaths.remove(position);
        // A full refresh rebinds every row, so each listener picks up its shifted position.
        notifyDataSetChanged();
        if (videoPaths.size() == 0) {
            notifyDataSetChanged();
            Toast.makeText(context, "No Video Found..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rethrows any Throwable without the compiler requiring it to be declared. T is inferred as
     * RuntimeException at the call site and the cast is erased, so the original exception, checked
     * or not, reaches the caller. The RuntimeException return type lets the caller write throw,
     * which ends that path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class SavedVideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView durationText;
        public TextView dateText;
        public ImageView moreButton;
        public RelativeLayout mainLayout;

        public SavedVideoHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.main);
            thumbnail = itemView.findViewById(R.id.vid_img);
            nameText = itemView.findViewById(R.id.user_n);
            durationText = itemView.findViewById(R.id.des_crp);
            CardView progressCard = itemView.findViewById(R.id.progress_);
            moreButton = itemView.findViewById(R.id.more_btn);
            CheckBox checkButton = itemView.findViewById(R.id.check_btn);
            dateText = itemView.findViewById(R.id.dete_crp);
        }


    }
}
