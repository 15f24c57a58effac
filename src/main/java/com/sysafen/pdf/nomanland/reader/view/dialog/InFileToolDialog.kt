/*
 * Builds a tools menu for an open document with two panels: the main list and a signature
 * sub-panel. Tapping sign keeps the dialog open and swaps the main list for the signature
 * container. Comment and create-signature send their FileOptType through `action` and close.
 * Import-album closes without sending anything. In `onStart` the window is placed the same way as
 * the options dialog: bottom gravity, BottomDialog animation, full width and wrap-content height.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogToolOptionBinding

class InFileToolDialog: BaseDialog<ViewDataBinding>() {

    /**
     * Set by the caller before a choice is made. When it is null, comment and create-signature
     * only close the dialog.
     */
    var action: ((FileOptType) -> Unit)? = null

    override fun initBinding(): ViewDataBinding {
       return DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.dialog_tool_option,null,false)
    }

    override fun initView() {
        (mBinding as DialogToolOptionBinding?)?.dialogToolSign?.setOnClickListener(object : OnSClickListener(){
            // This handler sends no event and does not close the dialog. It hides the main list
            // and shows the signature container in its place, so the next choice is made from that
            // sub-panel.
            override fun onSingleClick(v: View?) {
                (this@InFileToolDialog.mBinding as DialogToolOptionBinding?)?.dialogToolMain?.gone()
                (this@InFileToolDialog.mBinding as DialogToolOptionBinding?)?.dialogToolSignatureContainer?.visible()
            }
        })
        (mBinding as DialogToolOptionBinding?)?.dialogToolComment?.setOnClickListener(object : OnSClickListener(){
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.COMMENT)
                closeDialog()
            }
        })
        (mBinding as DialogToolOptionBinding?)?.dialogToolCreateSignature?.setOnClickListener(object : OnSClickListener(){
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.CREATE_SIGNATURE)
                closeDialog()
            }
        })
        (mBinding as DialogToolOptionBinding?)?.dialogToolImportAlbum?.setOnClickListener {
            closeDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start so the dialog always opens as a full-width panel at the bottom.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
