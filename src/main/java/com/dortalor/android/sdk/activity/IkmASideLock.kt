/*
 * Shows a push screen over the lock screen and opens its target only on a tap. The three Ref
 * holders are shared state: InterAdContentLoader, started in onCreate's lifecycle coroutine,
 * writes feature, targetClass and waitUnlock, and onOpen reads targetClass and waitUnlock when
 * tapped. A tap before the loader has set targetClass just finishes the screen, because
 * openPushTarget skips a null class.
 */
package com.dortalor.android.sdk.activity

import android.app.KeyguardManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortalor.sdk.ik_sdk.ui.InterAdContentLoader
import com.dortalor.android.sdk.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Push screen shown over the lock screen, filled by InterAdContentLoader. A tap opens the target activity; when the
 * payload says "wait_unlock", the device is asked to unlock first and the target opens once it is.
 */
class IkmASideLock : AppCompatActivity() {

    private val feature = Ref.ObjectRef<String>().apply { element = "" }
    private val targetClass = Ref.ObjectRef<Class<*>?>()
    /**
     * BooleanRef starts false, so a tap opens the target at once unless the loader sets this.
     */
    private val waitUnlock = Ref.BooleanRef()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setShowWhenLocked exists only from API 27, so on older devices this call does not place
        // the screen over the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        }
        setContentView(R.layout.ikm_at_nf_lock)

        findViewById<View?>(R.id.ikAsClose)?.setOnClickListener { finish() }
        val open = View.OnClickListener { onOpen() }
        findViewById<View?>(R.id.ikAsContainerContent)?.setOnClickListener(open)
        findViewById<View?>(R.id.ikAsTvAction)?.setOnClickListener(open)

        lifecycleScope.launch { InterAdContentLoader(feature, this@IkmASideLock, targetClass, waitUnlock).load(this) }
    }

    private fun onOpen() {
        val keyguard = getSystemService(KEYGUARD_SERVICE) as? KeyguardManager
        if (waitUnlock.element && keyguard != null && keyguard.isKeyguardLocked
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            // Only a successful unlock opens the target; if the unlock is cancelled or fails, the
            // screen stays up.
            keyguard.requestDismissKeyguard(this, object : KeyguardManager.KeyguardDismissCallback() {
                override fun onDismissSucceeded() {
                    openTarget()
                }
            })
            // Without this return, the target would also open at once, before the device is
            // unlocked.
            return
        }
        openTarget()
    }

    private fun openTarget() = openPushTarget(this, targetClass.element)
}
