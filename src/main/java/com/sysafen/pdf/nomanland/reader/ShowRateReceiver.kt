/*
 * Turns the three local rate requests into at most one RateAppDialog per source on MainAct.
 * Nothing is shown once the app is rated. Each action has its own shown flag and counter:
 * open-file needs a count of at least 2, while scan and extract-text need at least 1. The flag is
 * stored before the dialog shows, so a source that passed once is refused on every later
 * broadcast.
 */
package com.sysafen.pdf.nomanland.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.view.dialog.RateAppDialog

class ShowRateReceiver(private val owner: MainAct): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val commonSharedPref = CommonSharedPreferences.getInstance()
        LoggerUtil.d("isRatedApp: ${commonSharedPref.isRatedApp()}")
        // While MainAct's state is saved (a reader or the scanner covers it) the dialog cannot be shown: the request
        // is left for MainAct's next resume.
        if (commonSharedPref.isRatedApp() || owner.supportFragmentManager.isStateSaved) return
        when (intent?.action) {
            "show_rate_from_open_file" -> {
                LoggerUtil.d("isShowRateAppFromOpenFile: ${commonSharedPref.isShowRateAppFromOpenFile()} - numberRateAppFromOpenFile: ${commonSharedPref.getNumberRateAppFromOpenFile()}")
                // Example: a count of 1 returns here. A count of 2 with the flag false stores the
                // flag and goes on to show the dialog.
                if (commonSharedPref.isShowRateAppFromOpenFile() || commonSharedPref.getNumberRateAppFromOpenFile() < 2) {
                    return
                }
                commonSharedPref.setShowRateAppFromOpenFile(true)
            }

            "show_rate_from_scan_pdf" -> {
                LoggerUtil.d("isShowRateAppFromOpenFile: ${commonSharedPref.isShowRateAppFromScanPDF()} - numberRateAppFromOpenFile: ${commonSharedPref.getNumberRateAppFromScanPDF()}")
                // Example: a scan count of 0 returns, and a count of 1 with the flag false shows
                // the dialog.
                if (commonSharedPref.isShowRateAppFromScanPDF() || commonSharedPref.getNumberRateAppFromScanPDF() < 1) {
                    return
                }
                commonSharedPref.setShowRateAppFromScanPDF(true)
            }

            "show_rate_from_extract_text" -> {
                LoggerUtil.d("isShowRateAppFromOpenFile: ${commonSharedPref.isShowRateAppFromExtractText()} - numberRateAppFromOpenFile: ${commonSharedPref.getNumberRateAppFromExtractText()}")
                if (commonSharedPref.isShowRateAppFromExtractText() || commonSharedPref.getNumberRateAppFromExtractText() < 1) {
                    return
                }
                commonSharedPref.setShowRateAppFromExtractText(true)
            }
            else -> return
        }
        // Only the three handled actions reach this point, since null or other actions return in
        // the else branch, so the action is non-null here.
        TrackingCustom.trackingShowRating(owner, intent?.action!!)
        RateAppDialog().show(owner.supportFragmentManager)
    }
}
