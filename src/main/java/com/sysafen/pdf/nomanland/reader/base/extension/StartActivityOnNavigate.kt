package com.sysafen.pdf.nomanland.reader.base.extension

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * A () -> Unit that starts the held intent from the held activity, matching the onNavigate
 * parameter of StartActivityAdsCallback.
 */
class StartActivityOnNavigate(private val activity: AppCompatActivity, private val intent: Intent) : () -> Unit {
    override fun invoke() {
        activity.startActivity(intent)
    }
}
