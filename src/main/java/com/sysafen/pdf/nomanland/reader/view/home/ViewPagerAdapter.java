/*
 * Feeds a ViewPager2 from a list of fragment and label pairs. The list order is the page order,
 * and the page count is the list size.
 */
package com.sysafen.pdf.nomanland.reader.view.home;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kotlin.Pair;

public final class ViewPagerAdapter extends FragmentStateAdapter {
    /**
     * Each pair holds the page fragment first and its label second. This adapter reads only the
     * fragment.
     */
    public final ArrayList<Pair<Fragment, String>> listFm;

    public ViewPagerAdapter(Fragment fragment, ArrayList<Pair<Fragment, String>> listFm) {
        // Uses the host fragment's child fragment manager and lifecycle, so the pages live as
        // nested fragments of that host.
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        this.listFm = listFm;
    }


    @Override
    public int getItemCount() {
        return listFm.size();
    }


    @Override
    public Fragment createFragment(int position) {
        // Returns the instance stored in the list rather than building a new one.
        return listFm.get(position).getFirst();
    }
}
