package com.sysafen.pdf.nomanland.reader.view.dialog

import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.view.set_app_default.BottomSetAppDefaultGuideline

/**
 * The main screen's answer to the set-as-default sheet (the set-default role of
 * com.dravetec.pdf.PdfMultiHandler): allow shows the guide to choosing this app as the default
 * viewer, reject runs onReject. Both are tracked.
 */
class MainSetDefaultHandler(
    private val activity: MainAct,
    private val path: String,
    private val onReject: () -> Unit
) : SetDefaultBotSheet.OnSetDefaultListener {

    override fun onUserAllow() {
        val fm = activity.supportFragmentManager

        val instant = BottomSetAppDefaultGuideline {
        }
        instant.show(fm, "BottomSetAppDefaultGuideline")

        TrackingCustom.trackingActionSetAppDefault(activity, "success", "open_file")
    }

    override fun onUserReject() {
        TrackingCustom.trackingActionSetAppDefault(activity, "fail", "open_file")

        onReject.invoke()
    }
}
