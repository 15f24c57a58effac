/*
 * Click listeners for several dialogs. Each one overrides onSingleClick of OnSClickListener and
 * acts on the dialog or fragment it was given when it was built.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.FileUtilKotlin
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog.OpenFileDialogFragment

class FirstActionClickListener(private val list: ArrayList<CommonAction>, header: BaseViewHeader) : OnSClickListener() {
    override fun onSingleClick(v: View?) {
        // Only the first action in the list runs. An empty list does nothing.
        val commonAction = list.getOrNull(0)

        commonAction?.action?.invoke()
    }

    class RateDialogCloseClickListener(private val dialog: RateAppDialog) : OnSClickListener() {
        override fun onSingleClick(v: View?) {
            dialog.closeDialog()
        }
    }

    class ExitCancelClickListener(private val dialog: ExitAppDialog) : OnSClickListener() {
        override fun onSingleClick(v: View?) {
            // The cancel callback runs before the dismissal, while the dialog is still attached.
            dialog.actionCancel?.invoke()
            dialog.dismissAllowingStateLoss()
        }
    }

    class WifiSettingsClickListener(private val dialog: LostInternetDialog) : OnSClickListener() {
        override fun onSingleClick(v: View?) {
            try {
                dialog.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                // This runs only if startActivity succeeded. If the settings screen cannot be
                // opened, the exception is swallowed and the action is skipped.
                dialog.commonAction.action?.invoke()
            } catch (e: Exception) {

            }
        }
    }

    class OpenWithClickListener(private val fragment: OpenFileDialogFragment) : OnSClickListener() {
        override fun onSingleClick(v: View?) {
            val uri = fragment.uri
            // The cast requires the hosting activity to be a BaseActivity.
            if (uri != null) FileUtilKotlin.openWith(uri, fragment.activity as BaseActivity, fragment.useNewStack)

            // The fragment is dismissed even when uri is null and nothing was opened.
            fragment.dismiss()
        }
    }

}
