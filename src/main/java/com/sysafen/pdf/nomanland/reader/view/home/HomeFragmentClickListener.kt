/*
 * Click handler for the home screen's controls, with classId choosing the control. Most cases log
 * a home event through TrackingCustom and then act on the fragment's state. They can toggle the
 * create-PDF bottom sheet, open the drawer, push the search screen, show the sort dialog, switch
 * layout type, load screenshots, hide the suggestion bar or sign out of the visible cloud account.
 * Sort changes and screenshot results flow back through the view model: the sort case reloads data
 * itself, and screenshots go to HomeFragmentValueHandler id 1.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.CloudInstance
import com.sysafen.pdf.nomanland.reader.view.dialog.SelectSortDialog
import com.sysafen.pdf.nomanland.reader.view.home.search.HomeSearchFrag
import com.sysafen.pdf.nomanland.reader.base.extension.gone

class HomeFragmentClickListener(private val fragment: HomeFragment, private val classId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            0 -> {
                TrackingCustom.trackingHomeAction(fragment.context, "push_fab")
                // This toggles the sheet: if it is visible it is dismissed, otherwise it is shown
                // unless already added, so a second show on the same instance is skipped. If
                // createPDFBotSheet is null, neither branch acts.
                if (fragment.createPDFBotSheet != null && (fragment.createPDFBotSheet?.isVisible == true)) {
                    fragment.createPDFBotSheet?.dismissAllowingStateLoss()
                } else if (fragment.createPDFBotSheet?.isAdded != true) {
                    fragment.createPDFBotSheet?.show(fragment.childFragmentManager, null)
                }
            }
            1 -> {
                TrackingCustom.trackingHomeAction(
                    fragment.context ?: MyApp.context(),
                    "open_drawer"
                )
                // Every step is null-safe, so a click after the binding is gone does nothing.
                fragment.mBinding?.homeFragmentContent?.homeFragmentDrawerLayout?.openDrawer(GravityCompat.START)
            }
            2 -> {
                TrackingCustom.trackingHomeAction(
                    fragment.context ?: MyApp.context(),
                    "open_search"
                )
                // The search screen receives an empty Bundle.
                val args = Bundle()
                fragment.pushScreen(HomeSearchFrag().apply {
                    arguments = args
                }, HomeSearchFrag::class.java.name)
            }
            3 -> {
                TrackingCustom.trackingHomeAction(fragment.context ?: MyApp.context(), "open_filter")
                val dialog = SelectSortDialog().apply {
                    // The dialog uses this key for the stored sort choice. On OK it applies the
                    // chosen sort to the view model, then reloads after 500 ms.
                    keySortByType = "PRE_KEY_SORT_BY"
                    actionOk = { sortBy, sortType ->
                        fragment.mViewModel?.sortNormal(false, sortType, sortBy)
                        fragment.reloadCurrentData(500L)
                    }
                }
                // If the fragment has no activity, null is passed as the fragment manager.
                dialog.show(fragment.activity?.supportFragmentManager)
            }
            4 -> {
                TrackingCustom.trackingHomeAction(
                    fragment.context ?: MyApp.context(),
                    "change_layout_manager"
                )
                fragment.mShareDataViewModel.changeLayoutType()
            }
            5 -> {
                // requireContext throws if the fragment is detached. The returned LiveData is
                // observed with the fragment as owner, so delivery stops with its lifecycle.
                fragment.mViewModel?.getListScreenShot(fragment.requireContext())
                    ?.observe(fragment, FunctionObserver(HomeFragmentValueHandler(fragment, 1)))
            }
            6 -> {
                // hide the suggest bottom bar
                fragment.mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBar?.gone()
            }
            else -> {
                // The copy into a local lets the null check smart-cast, since the property itself
                // could change between reads.
                val visibleAccount = fragment.visibleAccount
                if (visibleAccount != null) {
                    // The cloud manager is resolved from the account's own cloud type. With no
                    // visible account the click does nothing.
                    fragment.cloudViewModel.signOut(
                        fragment.requireContext(), visibleAccount, CloudInstance.getCloudManager(
                            fragment.requireContext(),
                            CloudInstance.getCloudType(visibleAccount.cloudType)
                        )
                    )
                }
            }
        }
    }
}
