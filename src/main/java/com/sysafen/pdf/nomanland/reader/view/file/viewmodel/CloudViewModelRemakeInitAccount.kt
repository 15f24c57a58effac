package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import com.dravetec.pdf.PdfMultiHandler

import kotlinx.coroutines.launch

/**
 * Cloud account initialization
 * @param context
 * @param email - Account email, can null
 * @param cloudManager - Type of current cloudManager
 */
fun CloudViewModelRemake.initAccount(context: Context, email: String?, cloudManager: CloudManager) {
    viewModelScope.launch {
        // email may be null and is passed through unchanged. Results go to a PdfMultiHandler built
        // with this view model, context and cloudManager.
        cloudManager.initAccount(context,email,
            PdfMultiHandler(this@initAccount,context,cloudManager,5,false))
    }
}
