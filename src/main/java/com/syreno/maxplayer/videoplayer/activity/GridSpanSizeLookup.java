/*
 * Sets how many of the two grid columns in ActivityVideoList each row takes, asking the activity's
 * adapter field for the row's view type.
 */
package com.syreno.maxplayer.videoplayer.activity;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final ActivityVideoList videoList;

    public GridSpanSizeLookup(ActivityVideoList videoList) {
        this.videoList = videoList;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = videoList.adapter.getViewTypeAt(position);

        // view types 1 and 2 span the whole row
        if (viewType == 1 || viewType == 2) {
            // 2 is the span count of the GridLayoutManager built in ActivityVideoList.onCreate.
            return 2;
        }

        return 1;
    }
}
