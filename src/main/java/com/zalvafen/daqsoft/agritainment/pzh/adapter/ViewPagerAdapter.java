/*
 * A FragmentPagerAdapter over a list of fragments that the caller owns and the adapter keeps by
 * reference, so the form edits that list and then calls notifyDataSetChanged.
 */
package com.zalvafen.daqsoft.agritainment.pzh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The form's pages, read from the list it is given: a page removed from that list disappears on
 * notifyDataSetChanged, and each page keeps its own id so no other page takes its place.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment by this id, so a page that moves to a new
        // position is still found under its own tag.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is re-placed on each data change, not only the removed one.
        return POSITION_NONE;
    }
}
