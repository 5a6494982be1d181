package app.media.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.media.listener.ImageActionListener;
import app.media.ui.DisplayImageFragment;

import java.util.ArrayList;

/**
 * Creates one DisplayImageFragment per entry in paths, and every fragment shares the same host
 * listener.
 */
public class MediaPagerAdapter extends f.n.d.t {

    public ArrayList<String> paths;
    public ImageActionListener host;

    public MediaPagerAdapter(f.n.d.p fm, ArrayList<String> paths, ImageActionListener host) {
        super(fm);
        this.paths = paths;
        this.host = host;
    }

    @Override
    public int a() {
        return paths.size();
    }

    @NonNull
    @Override
    public Fragment b(int position) {
        Fragment fragment = new DisplayImageFragment(host);
        // A new Bundle is made per fragment, and the path goes under the key "path".
        Bundle bundle = new Bundle();
        bundle.putString("path", paths.get(position));
        fragment.k(bundle);
        return fragment;
    }
}
