package com.dravetec.pdf

import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.view.dialog.SetDefaultBotSheet
import com.sysafen.pdf.nomanland.reader.view.set_app_default.BottomSetAppDefaultGuideline

/**
 * The reader's answer to the set-as-default sheet. Allowing shows the guideline, whose OK opens the
 * file through the system chooser (where the app can be made the default) and then runs [hasFinished];
 * rejecting runs [hasFinished] at once. [hasBackToEdit] tells a prompt shown on exit from one shown on
 * open in tracking.
 */
class SetDefaultSheetListener(
    private val activity: PDFReaderActivity,
    private val hasBackToEdit: Boolean,
    private val filePath: String,
    private val hasFinished: () -> Unit,
) : SetDefaultBotSheet.OnSetDefaultListener {

    private val openFrom: String
        get() = if (hasBackToEdit) "back_edit" else "open_file"

    override fun onUserAllow() {
        TrackingCustom.trackingActionSetAppDefault(activity, "success", openFrom)
        BottomSetAppDefaultGuideline {
            UtilsApp.setAppToDefaultOpener(activity, filePath)
            hasFinished()
        }.show(activity.supportFragmentManager, "BottomSetAppDefaultGuideline")
    }

    override fun onUserReject() {
        TrackingCustom.trackingActionSetAppDefault(activity, "fail", openFrom)
        hasFinished()
    }
}
