/*
 * Shows one image in a zoomable PhotoView, loaded with Glide from the "path" argument, and reports
 * each tap on it through ImageActionListener.onClick. The listener comes from the one-argument
 * constructor. When the no-argument constructor was used, the host activity is cast and used
 * instead.
 */
package app.media.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syreno.maxplayer.videoplayer.R;
import com.github.chrisbanes.photoview.PhotoView;

import com.bumptech.glide.Glide;

import app.media.listener.ImageActionListener;

/**
 * Full-screen image page. Taps on the image are passed to the listener given to the constructor,
 * or to the host activity when the system recreates the page (rotation, process death).
 */
public class DisplayImageFragment extends Fragment {

    public PhotoView photoView;
    public String imagePath = "";
    public ImageActionListener clickListener;

    public DisplayImageFragment(ImageActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public DisplayImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_display_images, container, false);
        photoView = rootView.findViewById(R.id.fdi_img_Image);
        // Falls back to the host activity only when no listener was given. A host that does not
        // implement ImageActionListener makes this cast throw ClassCastException.
        if (clickListener == null) {
            clickListener = (ImageActionListener) getActivity();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            imagePath = bundle.getString("path");
            Glide.with(getContext())
                    .load(imagePath)
                    .into(photoView);
        }

        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.onClick();
            }
        });

        return rootView;
    }
}
