/*
 * Opens a document from a shortcut launch, whose SHORTCUT_DATA extra holds the file path as Base64
 * text decoded before opening.
 */
package com.sysafen.pdf.nomanland.reader.view.splash

import android.util.Base64

class SplashShortcutActivity : SplashAct() {
    override fun selectFlowToStart() {
        val shortcutData = intent.extras?.getString("SHORTCUT_DATA")
        val path = String(Base64.decode(shortcutData.orEmpty(), Base64.DEFAULT))
        openFileDocument(path, 0, false, "shortcut", false, "", false)
        finish()
    }

}
