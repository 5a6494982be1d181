/*
 * Pages through image paths with one DisplayImageFragment per path, each built with the shared
 * ImageActionListener and given its path under the "path" argument.
 */
package app.media.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.media.listener.ImageActionListener;
import app.media.ui.DisplayImageFragment;

import java.util.ArrayList;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<String> paths;
    public ImageActionListener host;

    public MediaPagerAdapter(FragmentManager fm, ArrayList<String> paths, ImageActionListener host) {
        super(fm);
        this.paths = paths;
        this.host = host;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call; FragmentStatePagerAdapter decides when to ask for a
        // page and restores saved state for pages it rebuilds.
        Fragment fragment = new DisplayImageFragment(host);
        Bundle bundle = new Bundle();
        bundle.putString("path", paths.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }
}
