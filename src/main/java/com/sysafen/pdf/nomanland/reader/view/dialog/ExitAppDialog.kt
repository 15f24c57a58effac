/*
 * Bottom-anchored exit confirmation that shows a native ad and a 3.5-second countdown. initView
 * wires the continue button and starts the timer. Each tick rewrites the exit label, and when the
 * timer finishes actionExit runs before the dialog dismisses itself. Tapping continue dismisses
 * first and then runs actionCancel. Callers set both callbacks through the chaining add methods,
 * and onDestroy cancels the timer so it stops once the dialog is gone.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogExitAppBinding
import com.dravetec.pdf.editor.DocHolder
import kotlinx.coroutines.launch

class ExitAppDialog : BaseDialog<DialogExitAppBinding>() {
    /**
     * Both callbacks are optional; when one is null, its path only dismisses the dialog.
     */
    var actionExit: (() -> Unit)? = null
    var actionCancel: (() -> Unit)? = null

    var timer: CountDownTimer? = null

    override fun initBinding(): DialogExitAppBinding = DialogExitAppBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        mBinding?.dialogExitTvContinue?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                dismissAllowingStateLoss()
                actionCancel?.invoke()
            }
        })

        mBinding?.dialogExitNativeAds?.apply {
            loadAd("exit_app", DocHolder(5, null, this))
        }

        // Ticks every 1000 ms over 3500 ms; the label shows whole seconds by integer division, so
        // 2600 ms remaining displays 2.
        timer = object : CountDownTimer(3500L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                lifecycleScope.launch {
                    mBinding?.dialogExitTvExit?.text = String.format(
                        getString(R.string.exit_after_s),
                        (millisUntilFinished / 1000).toString()
                    )
                }
            }

            override fun onFinish() {
                lifecycleScope.launch {
                    // actionExit runs before dismissAllowingStateLoss, which tolerates the timer
                    // finishing after the host's state has been saved.
                    actionExit?.invoke()
                    dismissAllowingStateLoss()
                }
            }

        }
        timer?.start()
    }

    /**
     * Returns this so a caller can chain both add methods before showing the dialog.
     */
    fun addOnExitAction(action: () -> Unit): ExitAppDialog {
        actionExit = action
        return this
    }


    fun addOnCancelAction(action: () -> Unit): ExitAppDialog {
        actionCancel = action
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
