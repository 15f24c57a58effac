/*
 * Forwards an incoming intent to one of two splash screens. It copies the launching intent's data
 * URI into a new explicit intent, picks the target from the "from" extra, starts it and finishes
 * itself.
 */
package com.sysafen.pdf.nomanland.reader.view.splash.document

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import com.sysafen.pdf.nomanland.reader.view.splash.SplashSetAppDefaultActivity

open class PDFReaderDirectorDefaultAct : SplashAct() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        val bundle = Intent()
        bundle.data = intent.data
        // Grants read access so the target screen can read the forwarded content URI.
        bundle.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A missing extra or any other value takes the device-open path.
        if (intent.getStringExtra("from") != "set_app_default") {
            bundle.action = "ACTION_OPEN_FROM_DEVICE"
            bundle.setClassName(this, SplashOpenDocumentActivity::class.java.name)
        } else {
            bundle.action = "set_app_default"
            bundle.setClassName(this, SplashSetAppDefaultActivity::class.java.name)
        }
        startActivity(bundle)
        finish()
    }
}
