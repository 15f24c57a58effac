/*
 * Handles a single result value whose expected type depends on classId. Id 0 takes a Boolean from
 * shortcut creation and reports success only. Any other id takes a ResultedType? from a rename. It
 * hides the loading indicator, logs the outcome and shows a matching dialog. A successful rename
 * also reloads the list after 500 ms.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.ResultedType
import kotlin.jvm.functions.Function1

class HomeFragmentCallback(
    private val fragment: HomeFragment,
    private val screenName: String,
    private val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (classId) {
            0 -> {
                val screenName = screenName
                // The cast throws if result is null or not a Boolean; false does nothing, with no
                // event and no dialog.
                if (result as Boolean) {
                    TrackingCustom.trackingAction(
                        fragment.context ?: MyApp.context(),
                        screenName,
                        "create_shortcut_success"
                    )
                    fragment.showDialogSuccess(R.string.txt_create_shortcut_success)
                }
            }
            else -> {
                val screenName = screenName
                // Loading is hidden before branching, so every rename outcome clears it.
                fragment.hideLoading()
                // A null result is not SUCCESS or EXISTED, so it falls to the generic failure
                // branch.
                when (result as ResultedType?) {
                    ResultedType.SUCCESS -> {
                        TrackingCustom.trackingAction(
                            fragment.context ?: MyApp.context(),
                            screenName,
                            "rename_file_success"
                        )
                        fragment.showDialogSuccess(R.string.txt_rename_success)
                        fragment.reloadCurrentData(500L)
                    }
                    // EXISTED means the new name is already taken; it logs the same
                    // "rename_file_fail" event as other failures but shows the conflict message.
                    ResultedType.EXISTED -> {
                        TrackingCustom.trackingAction(
                            fragment.context ?: MyApp.context(),
                            screenName,
                            "rename_file_fail"
                        )
                        fragment.showDialogError(R.string.txt_rename_conflict)
                    }
                    else -> {
                        TrackingCustom.trackingAction(
                            fragment.context ?: MyApp.context(),
                            screenName,
                            "rename_file_fail"
                        )
                        fragment.showDialogError(R.string.txt_rename_fail)
                    }
                }
            }
        }
    }
}
