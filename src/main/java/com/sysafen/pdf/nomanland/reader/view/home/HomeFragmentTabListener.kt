/*
 * Handles tab selection on the home screen: each selection may re-show the FAB, records on the
 * fragment whether the first tab is active, and switches the whole tab strip's text colors to
 * match. Unselect and reselect do nothing.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.google.android.material.tabs.TabLayout
import android.view.View
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.base.widget.tab_layout.core.TouchableTabLayout

class HomeFragmentTabListener(
    private val fragment: HomeFragment,
    private val tabLayout   : TouchableTabLayout?,
    private val color666    : Int,
    private val colorBlack  : Int,
    private val colorWhite60: Int,
    private val colorWhite  : Int
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Show the FAB unless the storage permission prompt is on screen
        val rootView = fragment.mBinding?.homeFragmentContent?.layoutRequestStoragePms1?.rootView
        // A null binding or prompt view counts as not showing, so the FAB is still shown.
        if (rootView == null || rootView.visibility != View.VISIBLE) {
            fragment.mBinding?.homeFragmentContent?.homeFragmentFab?.visible()
        }
        // Position 0 is the only tab that sets mIsAllTab; any other index, for example 2, clears
        // it and uses the white color pair.
        when (tab.position) {
            0 -> {
                fragment.mIsAllTab = true
                // Material's setTabTextColors takes the normal color first and the selected color
                // second, so unselected tabs get color666 and the selected tab gets black.
                tabLayout?.setTabTextColors(color666, colorBlack)
            }
            else -> {
                fragment.mIsAllTab = false
                tabLayout?.setTabTextColors(colorWhite60, colorWhite)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
