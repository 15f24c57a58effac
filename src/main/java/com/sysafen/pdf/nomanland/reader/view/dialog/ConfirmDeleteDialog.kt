/*
 * Asks the user to confirm a delete with a title, message, checkbox and up to two buttons, each
 * backed by a caller-supplied CommonActWithValue. Callers fill title, message, actionFirst and
 * actionSecond before initView runs, and a null action hides its button. The checkbox state is
 * kept in mIsDelete and passed to the second action as "1" or "0", while the first action always
 * receives an empty string.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogConfirmDeleteBinding

class ConfirmDeleteDialog : BaseDialog<ViewDataBinding>() {
    
    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_confirm_delete,
            null,
            false
        )
    }

    /**
     * Copied into the binding once in initView; later changes do not reach the screen.
     */
    var title = ""
    var message = ""

    var actionFirst: CommonActWithValue? = null
    var actionSecond: CommonActWithValue? = null

    /**
     * Starts false, so a checkbox the user never touches sends "0".
     */
    var mIsDelete = false

    override fun initView() {
        // With no first action, the cancel button is set to GONE, leaving only the delete button.
        if (actionFirst == null) {
            (mBinding as DialogConfirmDeleteBinding?)?.dialogConfirmDeleteCancel?.visibility = View.GONE

        }
        if (actionSecond == null) {
            (mBinding as DialogConfirmDeleteBinding?)?.dialogConfirmDeleteDelete?.visibility = View.GONE
        }

        (mBinding as DialogConfirmDeleteBinding?)?.titleConfirmDelete = title
        (mBinding as DialogConfirmDeleteBinding?)?.messageConfirmDelete = message
        (mBinding as DialogConfirmDeleteBinding?)?.actionFirstConfirmDelete = CommonActWithValue(actionFirst?.title) {
            // These binding objects reuse only the caller's title and just dismiss; the caller's
            // own actions run from the click listeners below.
            dismissAllowingStateLoss()
        }
        (mBinding as DialogConfirmDeleteBinding?)?.actionSecondConfirmDelete = CommonActWithValue(actionSecond?.title) {
            dismissAllowingStateLoss()
        }


        (mBinding as DialogConfirmDeleteBinding?)?.dialogConfirmDeleteCbDelete?.setOnCheckedChangeListener { _, isChecked ->
            mIsDelete = isChecked
        }

        (mBinding as DialogConfirmDeleteBinding?)?.dialogConfirmDeleteCancel?.setOnClickListener(object :
            OnSClickListener() {
            override fun onSingleClick(v: View?) {
                // Always passes an empty string, whatever the checkbox shows.
                actionFirst?.action?.invoke("")
                dismissAllowingStateLoss()
            }

        })

        (mBinding as DialogConfirmDeleteBinding?)?.dialogConfirmDeleteDelete?.setOnClickListener(object :
            OnSClickListener() {
            override fun onSingleClick(v: View?) {
                // Example: checkbox ticked then delete tapped sends "1"; never ticked sends "0".
                actionSecond?.action?.invoke(if (mIsDelete) "1" else "0")
                dismissAllowingStateLoss()
            }

        })

    }


}
