/*
 * Handles the drawer's theme item: it logs the click, opens SelectNightModeDialog with its OK
 * action routed to HomeFragmentValueHandler id 9, and closes the drawer at once without waiting
 * for a choice.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.view.View
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.view.dialog.SelectNightModeDialog

class HomeFragmentThemeClickListener(
    private val fragment: HomeFragment,
) : OnSClickListener() {
    override fun onSingleClick(view: View?) {
        TrackingCustom.trackingHomeAction((fragment.context ?: MyApp.context()), "open_drawer_theme")
        SelectNightModeDialog().apply {
            actionOk = HomeFragmentValueHandler(fragment, 9)
        }.show(fragment.activity?.supportFragmentManager)
        fragment.mBinding?.homeFragmentContent?.homeFragmentDrawerLayout?.closeDrawers()
    }
}
