/*
 * Shows the dialog_ads_loading layout as a full-screen dialog with a transparent background and no
 * dimming, and refuses to be added twice or onto a destroyed or finishing host. show() checks the
 * manager and host state first, then adds the fragment synchronously under a fixed tag. onStart
 * restyles the window each time the dialog starts. dismissDialog tries a normal dismiss and falls
 * back to dismissing with state loss.
 */
package com.meltato.android.sdk.dialogs

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.sysafen.pdf.nomanland.reader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SDKDialogLoading : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment attaches the returned view to its own
        // window.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.dialog_ads_loading,
            container,
            false
        )
        // An empty listener makes the root clickable, so taps on it are consumed by the view.
        rootView?.setOnClickListener {

        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog?.window
            val params = window?.attributes
            if (params != null) {
                // A dim amount of 0 leaves the screen behind the dialog undarkened.
                params.dimAmount = 0F
            }
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(true)

            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window?.setGravity(Gravity.CENTER)
            // Writing the attributes back is what applies the dimAmount change to the window.
            window?.attributes = params
            // The transparent drawable replaces the default dialog frame, so only the inflated
            // layout is visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    // Always registered under the fixed tag, whatever tag is passed in
    override fun show(manager: FragmentManager, tag: String?) {
        val rs = manager.findFragmentByTag("SDKDialogLoading")
        // The host is taken from the first fragment in the manager, so it is null when the manager
        // has none and the host checks below then pass.
        val host = manager.fragments.firstOrNull()?.activity
        if (manager.isDestroyed || host?.isDestroyed == true) {
            return
        }
        if (host?.isFinishing == true) return
        if (rs?.isAdded == true) {
            return
        }
        // A tagged fragment that exists but is not added also falls through here without being
        // added.
        if (rs == null) {
            try {
                manager.beginTransaction().let {
                    it.add(this, "SDKDialogLoading")
                    // commitNow adds the fragment synchronously, so a second show() call sees it
                    // at once; exceptions such as a commit after state is saved are caught and
                    // printed.
                    it.commitNow()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun dismissDialog() {
        try {
            this.dismiss()
            this.dismissAllowingStateLoss()
        } catch (ex: Throwable) {
            try {
                this.dismissAllowingStateLoss()
            } catch (ex: Throwable) {

            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch(Dispatchers.Main) {

        }
    }
}
