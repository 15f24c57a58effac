/*
 * Opens the file in the intent's data URI after recording that setting the app as default was
 * accepted; with no URI, the normal splash flow runs.
 */
package com.sysafen.pdf.nomanland.reader.view.splash

import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences

class SplashSetAppDefaultActivity : SplashAct() {

    override fun selectFlowToStart() {
        val uri = intent.data
        if (uri != null){
            CommonSharedPreferences.getInstance().setAcceptSetAppDefault(true)
            openFileDocument(uri, 0, false, "set_app_default", false, "", false)
            finish()
        }else{
            openNextActivity()
        }
    }
}
