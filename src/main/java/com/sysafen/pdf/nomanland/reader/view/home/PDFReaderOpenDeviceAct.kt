/*
 * Opens the received URI directly in PDFReaderActivity with a fixed set of extras, then finishes
 * itself. Unlike the director activities, it skips SplashAct.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.dravetec.pdf.PDFReaderActivity

class PDFReaderOpenDeviceAct: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // On Device
        val pdfIntent = Intent(this, PDFReaderActivity::class.java)
        pdfIntent.action = Intent.ACTION_VIEW
        // The incoming URI is passed on unchanged.
        pdfIntent.data = intent.data
        pdfIntent.putExtra("STARTED_FROM_EXPLORER", true)
        pdfIntent.putExtra("START_PAGE", 1)
        pdfIntent.putExtra("ALLOW_EDIT", false)
        // Keeps the caller's FROM value, or uses "device" when the extra is absent.
        pdfIntent.putExtra("FROM", intent.getStringExtra("FROM") ?: "device")
        pdfIntent.putExtra("UPDATE_ON_EXIT", false)
        pdfIntent.putExtra("KEY_OPEN_STATE", "normal")
        startActivity(pdfIntent)
        finish()
    }

}
