/*
 * Builds the options menu for an open document. Each row sends one FileOptType through the
 * caller's `action` callback and then closes the dialog. The caller must set `action`,
 * `isShowDarkMode` and `isDarkModeOn` before `initView` runs, because they are read only there.
 * The dark-mode switch is either hidden or set to `isDarkModeOn` before it starts listening, and
 * each toggle sends DARK_MODE_ON or DARK_MODE_OFF. `onStart` puts the window at the bottom of the
 * screen at full width, with the BottomDialog animation.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogInFileOptionBinding

class InFileOptionDialog: BaseDialog<ViewDataBinding>() {
    /**
     * Receives the chosen option. When it is null, every row still closes the dialog but sends
     * nothing.
     */
    var action:((FileOptType) -> Unit)? = null
    /**
     * When false, the dark-mode switch is hidden, so this dialog can send no dark-mode event.
     */
    var isShowDarkMode = true
    /**
     * Starting state of the switch. It is used only while `isShowDarkMode` is true.
     */
    var isDarkModeOn = true

    override fun initBinding(): ViewDataBinding {
       return DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.dialog_in_file_option,null,false)
    }

    override fun initView() {
        arguments?.getParcelable<FileDocDto>("key_file")

        (mBinding as DialogInFileOptionBinding?)?.dialogInFileOptionGoPage?.setOnClickListener(object : OnSClickListener(){
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.GO_PAGE)
                closeDialog()
            }
        })
        (mBinding as DialogInFileOptionBinding?)?.dialogInFileOptionPrint?.setOnClickListener(object : OnSClickListener(){
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.PRINT)
                closeDialog()
            }
        })
        (mBinding as DialogInFileOptionBinding?)?.dialogInFileOptionShare?.setOnClickListener(object : OnSClickListener(){
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.SHARE)
                closeDialog()
            }
        })
        (mBinding as DialogInFileOptionBinding?)?.dialogInFileOptionHorizontal?.setOnClickListener(object : OnSClickListener(){
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.HORIZONTAL_VIEW)
                closeDialog()
            }
        })
        (mBinding as DialogInFileOptionBinding?)?.dialogInFileOptionDarkMode?.apply {
            if(isShowDarkMode){
                // The state is set before the listener is attached, so this preset fires no
                // DARK_MODE event. Only a user toggle does.
                isChecked = isDarkModeOn
                setOnCheckedChangeListener { button, isChecked ->
                    if(isChecked){
                        action?.invoke(FileOptType.DARK_MODE_ON)
                    }else{
                        action?.invoke(FileOptType.DARK_MODE_OFF)
                    }
                    // The dialog closes after a toggle in either direction, so one toggle sends
                    // exactly one event.
                    closeDialog()
                }
            }else{
                gone()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // These window settings are applied each time the dialog starts: bottom gravity, the
        // BottomDialog animation and a full-width, wrap-content layout.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
