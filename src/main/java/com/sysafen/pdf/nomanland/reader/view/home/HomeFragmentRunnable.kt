/*
 * Runs one of five home-screen tasks on HomeFragment, picked by classId, and acts on the
 * fragment's state as it is when run. Branches reload the file list, show the cloud intro dialog,
 * hide the view returned by initAdsView, or switch the screen into its storage-permission layout.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.view.dialog.CloudIntroDialog

/**
 * Runs one of several home screen tasks, chosen by [classId].
 */
class HomeFragmentRunnable(
    private val fragment: HomeFragment,
    private val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                // The start time is stored on the fragment just before the load begins. Unlike
                // branch 2, this branch still loads with the application context when the fragment
                // is detached.
                fragment.loadFilesTime = System.currentTimeMillis()
                TrackingCustom.trackingHomeAction(fragment.context, "start_load_file")
                fragment.mViewModel?.loadFileList(fragment.context ?: MyApp.context())
            }

            1 -> CloudIntroDialog().apply {
                onAddAccount = HomeFragmentAction(
                    fragment,
                    0
                )
            }.show(fragment.childFragmentManager)

            2 -> {
                fragment.context?.let {
                    fragment.mViewModel?.loadFileList(it)
                }
            }

            3 -> fragment.initAdsView()?.gone()

            else -> {
                // Blocks pager swiping and hides the FAB, its background and the suggest bar,
                // leaving the storage prompt. Its settings button gets drawer listener id 7, which
                // lands in that listener's fallback branch.
                run {
                    fragment.mBinding?.homeFragmentContent?.homeFragmentViewPager?.isUserInputEnabled =
                        false
                }
                run {
                    fragment.mBinding?.homeFragmentContent?.fabBGLayout?.gone()
                }
                run {
                    fragment.mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBar?.gone()
                }
                run {
                    fragment.mBinding?.homeFragmentContent?.homeFragmentFab?.gone()
                }
                run {
                    fragment.mBinding?.homeFragmentContent?.layoutRequestStoragePms1?.run {
                        btnSetting.setOnClickListener(
                            HomeFragmentDrawerClickListener(
                                fragment,
                                7
                            )
                        )
                    }
                }
            }
        }
    }
}
