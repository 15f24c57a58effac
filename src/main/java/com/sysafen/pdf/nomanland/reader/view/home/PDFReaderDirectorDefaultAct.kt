/*
 * Forwards the URI that launched this activity to SplashAct, then finishes at once so it does not
 * stay in the back stack.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct

open class PDFReaderDirectorDefaultAct : BaseActivity() {

    companion object {
        const val ACTION_USER_DEFAULT = "set_app_default"
        const val ACTION_OPEN_FROM_DEVICE = "ACTION_OPEN_FROM_DEVICE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // A fresh intent is built, so only the data URI and the chosen action carry over; other
        // extras on the incoming intent are dropped.
        val intent = Intent()
        intent.data = getIntent().data
        intent.setClassName(this, SplashAct::class.java.name)
        // Gives SplashAct read access to the forwarded content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A missing "from" extra yields null, which is not ACTION_USER_DEFAULT, so that case also
        // gets ACTION_OPEN_FROM_DEVICE.
        if (getIntent().getStringExtra("from") != ACTION_USER_DEFAULT) {
            intent.action = ACTION_OPEN_FROM_DEVICE
        } else {
            intent.action = ACTION_USER_DEFAULT
        }
        startActivity(intent)
        finish()
    }

}
