/*
 * Refreshes HomeFragment on a broadcast: id 0 reloads the file list when a context arrives, and
 * any other id fetches suggested screenshot files and observes them through
 * HomeFragmentValueHandler with id 2, tied to the fragment's lifecycle.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HomeFragmentReloadReceiver(
    private val fragment: HomeFragment,
    private val classId: Int,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (classId) {
            0 -> context?.let { fragment.mViewModel?.loadFileList(it) }
            else -> fragment.mViewModel?.getSuggestScreenShootFile(fragment.requireContext())
                ?.observe(
                    fragment,
                    FunctionObserver(
                        HomeFragmentValueHandler(
                            fragment,
                            2
                        )
                    )
                )
        }
    }
}
