// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves. The
// served Zoomage view gives the pinch zoom; callers use it only as an ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.jsibbold.zoomage.ZoomageView;

public class PhotoView extends ZoomageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
