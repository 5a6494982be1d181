/*
 * Shows duplicate files grouped into sections, one row per FileSection with its title and a nested
 * vertical list of its files. Each bind builds a fresh DuplicateFilesAdapter for that section,
 * passing the shared selection listener and the section's position, so check events from any
 * nested row arrive tagged with their section.
 */
package app.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.util.AppUtils;

import app.media.AppPrefs;
import app.media.listener.CheckedItemListener;

import java.util.List;

public class DuplicateSectionAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds only the adapter from the most recent bind; each bind overwrites it.
     */
    public DuplicateFilesAdapter duplicateFilesAdapter;
    public CheckedItemListener selectionListener;
    /**
     * Used as given; its size is the row count.
     */
    public List<FileSection> sections;

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView itemsRecycler;
        public LinearLayout mainLayout;
        public TextView titleText;

        public SectionViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.section_item_text_view);
            this.itemsRecycler = view.findViewById(R.id.item_recycler_view);
            this.mainLayout = view.findViewById(R.id.ildfs_ll_MainBackground);
        }
    }

    public DuplicateSectionAdapter(Context context, List<FileSection> sections, CheckedItemListener selectionListener) {
        this.sections = sections;
        this.context = context;
        this.selectionListener = selectionListener;
    }

    @Override
    public DuplicateSectionAdapter.SectionViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View itemView = AppUtils.inflateLayout(container, R.layout.item_layout_duplicate_file_section, container, false);
        return new DuplicateSectionAdapter.SectionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DuplicateSectionAdapter.SectionViewHolder holderView = (DuplicateSectionAdapter.SectionViewHolder) holder;
        FileSection section = this.sections.get(position);
        // A non-zero gradient theme makes the section background transparent.
        if (AppPrefs.getGradientTheme(this.context) != 0) {
            holderView.mainLayout.setBackgroundColor(0);
        }
        holderView.titleText.setText(section.title);
        Context context = this.context;
        // Vertical and not reversed. A new layout manager and adapter are
        // created on every bind, including rebinds of a recycled row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holderView.itemsRecycler.setLayoutManager(layoutManager);
        // Each section gets its own adapter, tagged with the section's position
        this.duplicateFilesAdapter = new DuplicateFilesAdapter(section.files, this.context, this.selectionListener, position);
        holderView.itemsRecycler.setAdapter(duplicateFilesAdapter);
    }
}
