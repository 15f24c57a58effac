/*
 * Shows an editable file name, keeps the extension fixed, and returns the new full name to the
 * caller. The caller sets title and actionRename before the dialog is shown. initView splits the
 * title at its last dot into a base name to edit and an extension shown apart. A text watcher
 * turns the rename button on or off, and rename joins the trimmed text and extension back into one
 * name. The soft keyboard is hidden on taps on the container and on dismiss.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.doOnTextChanged
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogRenameFileBinding

class RenameDialog : BaseDialog<ViewDataBinding>() {

    /**
     * The current full file name, read once in initView.
     */
    var title: String? = null
    /**
     * Receives the new full name, including any extension.
     */
    var actionRename: ((String) -> Unit)? = null
    /**
     * The extension, including its dot, or null when the name has no dot.
     */
    var mFileType: String? = null

    override fun initBinding(): ViewDataBinding = DialogRenameFileBinding.inflate(
            LayoutInflater.from(context)
    )

    override fun initView() {
        val typeOfFile = (title ?: "").trim()

        (mBinding as DialogRenameFileBinding?)?.dialogRenameContainer?.setOnClickListener(
                object : OnSClickListener() {
                    override fun onSingleClick(view: View?) {
                        hideKeyboard()
                    }
                })
        // With no dot, lastIndexOf gives -1 and substring(-1) throws, so the catch yields null.
        // For "a.tar.gz" the result is ".gz".
        val type = try {
            typeOfFile.substring(typeOfFile.lastIndexOf("."))
        } catch (e: Exception) {
            null
        }
        mFileType = type
        if (type == null) {
            (mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.setText(
                    typeOfFile
            )
        } else {
            // "report.pdf" gives "report" to edit; ".bashrc" gives an empty base name, so rename
            // starts disabled.
            val nameFile = typeOfFile.substring(
                    0,
                    typeOfFile.lastIndexOf(".")
            )
            (mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.setText(nameFile)
            (mBinding as DialogRenameFileBinding?)?.dialogRenameTvType?.text = mFileType
        }
        (mBinding as DialogRenameFileBinding?)?.dialogRenameRename?.isEnabled =
                !(mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.text.isNullOrEmpty()
        (mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.selectAll()
        (mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.doOnTextChanged { text, _, _, _ ->
            // the new name must not be empty and must differ from the current one
            (mBinding as DialogRenameFileBinding?)?.dialogRenameRename?.isEnabled =
                    !text.isNullOrBlank() && "${text.toString().trim()}${mFileType ?: ""}" != typeOfFile
        }
        (mBinding as DialogRenameFileBinding?)?.dialogRenameCancel?.setOnClickListener(
                object : OnSClickListener() {
                    override fun onSingleClick(view: View?) {
                        dismissAllowingStateLoss()
                    }
                })
        (mBinding as DialogRenameFileBinding?)?.dialogRenameRename?.setOnClickListener(
                object : OnSClickListener() {
                    override fun onSingleClick(view: View?) {
                        // The trimmed text plus the stored extension is passed on; for example "
                        // draft " with ".pdf" gives "draft.pdf".
                        actionRename?.invoke(
                                mFileType?.let {
                                    "${((mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.text?.toString() ?: "").trim()}$it"
                                } ?: ((mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText?.text?.toString() ?: "")
                                        .trim()
                        )
                        dismissAllowingStateLoss()
                    }
                })
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val layoutParams = window?.attributes
            layoutParams?.let {
                // Flags are OR-ed into the existing ones, so flags already set on the window stay
                // set.
                it.flags = it.flags or (
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                                or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // The changed attributes are assigned back so the window applies them.
            window?.attributes = layoutParams
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            // A transparent window background leaves only the layout's own drawing visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is hidden while the binding is still reachable, before the base class
        // handles the dismiss.
        hideKeyboard()
        super.onDismiss(dialog)
    }

    fun hideKeyboard() {
        // Returns early when the binding or its edit field is gone.
        val editText = (mBinding as DialogRenameFileBinding?)?.dialogRenameEdt?.editText ?: return
        val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager
        // The keyboard is hidden from the edit field's window only while the input method is
        // active.
        if (inputMethodManager?.isActive == true) {
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }
}
