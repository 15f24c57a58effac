/*
 * Forwards its launch URI to SplashAct with read permission, then finishes; subclasses only choose
 * the action.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct

open class PDFReaderDirectorImageAct : AppCompatActivity() {

    /**
     * Final, so subclasses cannot alter the forwarding and change only the action string through
     * fromAction.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val intent = Intent()
        intent.data = getIntent().data
        intent.setClassName(this, SplashAct::class.java.name)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.action = fromAction()
        startActivity(intent)
        finish()
    }

    /**
     * Default action when a subclass does not override it.
     */
    open fun fromAction() = "internal"

}
