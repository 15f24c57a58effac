package com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog

import android.content.Intent
import android.net.Uri
import com.sysafen.pdf.nomanland.reader.base.dto.AppDataParcelable
import com.sysafen.pdf.nomanland.reader.base.widget.BaseBottomSheetFragment

/** The open-with sheet: starts the picked app's activity and remembers it as the last one used. */
class OpenFileDialogFragment : BaseBottomSheetFragment(), OpenFileAppAdapter.AppsAdapterListener {

    var uri: Uri? = null
    var useNewStack = false

    override fun onClick(appData: AppDataParcelable) {
        lastOpenedApp = appData
    }

    fun startNewActivity(intent: Intent?) {
        intent?.let { startActivity(it) }
        dismissAllowingStateLoss()
    }

    companion object {
        var lastOpenedApp: AppDataParcelable? = null
    }
}
