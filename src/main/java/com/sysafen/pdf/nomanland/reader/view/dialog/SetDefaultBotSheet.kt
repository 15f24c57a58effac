/*
 * Bottom sheet that asks whether to set the app as default and reports the answer through
 * OnSetDefaultListener. The button reports an allow and dismisses. A cancel, such as back or a tap
 * outside, reports a reject. A plain dismiss does not reach onCancel, so the button never also
 * reports a reject. The view binding lives only between onCreateView and onDestroyView.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.widget.BaseBottomSheetFragment
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSetAppDefaultBinding

class SetDefaultBotSheet : BaseBottomSheetFragment() {

    /**
     * Non-null only while the view exists. It is cleared in onDestroyView so the sheet does not
     * hold the old view.
     */
    var fragmentOpenFileDialogBinding: FragmentSetAppDefaultBinding? = null
    var listener: OnSetDefaultListener? = null

    interface OnSetDefaultListener {
        fun onUserAllow()
        fun onUserReject()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Reported before super.onCancel, so the listener hears the reject before the dialog
        // starts to close.
        listener?.onUserReject()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set in onCreate, before the dialog is built, for the bottom-sheet theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.appBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentOpenFileDialogBinding = FragmentSetAppDefaultBinding.inflate(inflater)

        return fragmentOpenFileDialogBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentOpenFileDialogBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingCustom.trackingInitScreen(context, "BottomSheetSetAppDefault")
        fragmentOpenFileDialogBinding?.let {
            it.btnSetDefault.setOnClickListener {
                // Clicks that arrive when the fragment is not resumed are ignored, so no allow is
                // reported then.
                if (!isResumed) return@setOnClickListener

                listener?.onUserAllow()
                dismissAllowingStateLoss()
            }
        }
    }

}
