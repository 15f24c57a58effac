/*
 * Shows a dialog with a title and up to two buttons taken from CommonAction arguments. newInstance
 * puts everything in the arguments Bundle, and onCreateDialog reads it back, writing the left
 * action into the neutral button and the right action into the positive one. The dialog ignores
 * touches outside, and show commits without a state check.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertController
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import lib.view.dialog.MessageDialog

class CommonDialog : DialogFragment() {

    companion object {

        private const val TITLE = "TITLE"
        private const val ACTION_LEFT = "ACTION_LEFT"
        private const val ACTION_RIGHT = "ACTION_right"

        fun newInstance(
            title: String?,
            actionLeft: CommonAction? = null,
            actionRight: CommonAction? = null
        ): CommonDialog {
            val fragment = CommonDialog()
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            // A null action is stored as null, so onCreateDialog leaves that button out.
            bundle.putParcelable(ACTION_LEFT, actionLeft)
            bundle.putParcelable(ACTION_RIGHT, actionRight)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(TITLE)
        // When the fragment is rebuilt from saved state, the arguments come back through
        // CommonAction's Parcel constructor, so the buttons keep their labels but do nothing.
        val actionLeft = arguments?.getParcelable<CommonAction>(ACTION_LEFT)
        val actionRight = arguments?.getParcelable<CommonAction>(ACTION_RIGHT)

        val builder = MessageDialog.Builder(requireContext(), 1)
        // The title and buttons are written straight into the AlertParams the builder exposes
        // through mFonts, not set through builder methods.
        val params = builder.mFonts as AlertController.AlertParams
        params.mTitle = title
        if (actionLeft != null) {
            params.mNeutralButtonText = actionLeft.title
            params.mNeutralButtonListener = DialogInterface.OnClickListener { _, _ ->
                actionLeft.action?.invoke()
            }
        }

        if (actionRight != null) {
            params.mPositiveButtonText = actionRight.title
            params.mPositiveButtonListener = DialogInterface.OnClickListener { _, _ ->
                actionRight.action?.invoke()
            }
        }

        return builder.create().also {
            // Only outside touches are blocked; the back button is not affected by this call.
            it.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host saved its state without
     * throwing, though the added fragment may then be missing after a restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction()
            .add(this, tag)
            .commitAllowingStateLoss()
    }
}
