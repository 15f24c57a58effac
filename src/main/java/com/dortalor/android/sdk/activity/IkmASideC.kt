package com.dortalor.android.sdk.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortalor.sdk.ik_sdk.ui.SplashViewLoader
import com.dortalor.android.sdk.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Bottom-anchored push screen filled from the intent's "ik_hp_mdt" map by SplashViewLoader. A tap on the content
 * or the action opens the app's target activity; close only finishes.
 */
class IkmASideC : AppCompatActivity() {

    private val targetClass = Ref.ObjectRef<Class<*>?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The attributes must be written back to the window for the gravity change to apply.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        setContentView(R.layout.ikm_at_nf)

        findViewById<View?>(R.id.ikAsClose)?.setOnClickListener { finish() }
        val open = View.OnClickListener { openTarget() }
        findViewById<View?>(R.id.ikAsContainerContent)?.setOnClickListener(open)
        findViewById<View?>(R.id.ikAsTvAction)?.setOnClickListener(open)

        lifecycleScope.launch { SplashViewLoader(this@IkmASideC, targetClass).load() }
    }

    private fun openTarget() = openPushTarget(this, targetClass.element)
}

/**
 * Opens the push's target screen in a new task with the extras that tell it where the launch came from, then closes
 * the side screen, whether or not the launch succeeded (both side screens end this way after a tap).
 */
internal fun openPushTarget(screen: AppCompatActivity, target: Class<*>?) {
    try {
        if (target != null) {
            val intentAct = Intent(screen, target)
            intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intentAct.putExtra("ikn_f_from", "ikn_sdk")
            intentAct.putExtra("ikn_fx", "ikn_vx")
            screen.startActivity(intentAct)
        }
    } catch (ignored: Throwable) {
    }
    screen.finish()
}
