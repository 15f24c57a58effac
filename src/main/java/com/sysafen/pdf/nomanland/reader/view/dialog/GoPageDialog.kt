/*
 * A dialog that lets the user type a page number, checks it against minPage..maxPage as they type,
 * and reports the chosen page through actionRename on confirm. Callers should set minPage, maxPage
 * and currentPage before initView runs, because it reads them to prefill the field and to build
 * the error text. Each text change sets the confirm button's enabled state and the inline error.
 * Confirm and cancel both dismiss, and every dismissal hides the keyboard.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogGoPageBinding

class GoPageDialog : BaseDialog<ViewDataBinding>() {

    /**
     * Called on confirm with the parsed page; if the text does not parse as an Int, currentPage is
     * passed instead.
     */
    var actionRename: ((Int) -> Unit)? = null

    /**
     * Inclusive bounds for an accepted page, also formatted into the error message.
     */
    var minPage = 1
    var maxPage = 1

    /**
     * Prefilled into the field; typing this same value leaves confirm disabled with no error.
     */
    var currentPage = 1

    /**
     * Hides the soft keyboard in two ways: toggleSoftInput runs only when the input manager
     * reports active, then UtilsApp is called with the hosting activity.
     */
    fun hideKeyboard() {
        (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText.run {
            (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText?.context.run {
                val inputMethodManager = this?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                if (inputMethodManager?.isActive == true) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        UtilsApp.hideKeyboard(this@GoPageDialog.activity)
    }

    override fun initBinding(): ViewDataBinding {
        // Inflated with no parent; every later access casts to DialogGoPageBinding, so with
        // another layout those calls would quietly do nothing.
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_go_page, null, false)
    }

    override fun initView() {

        (mBinding as? DialogGoPageBinding)?.dialogGoPageContainer?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                hideKeyboard()
            }
        })


        (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText?.setText(currentPage.toString())
        (mBinding as? DialogGoPageBinding)?.dialogGoPageConfirm?.isEnabled = false
        (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText?.selectAll()

        // If formatting with the two ints throws, it falls back to plain text such as "1 - 20".
        var errorString: String = getStringRes(R.string.text_page_check)
        errorString = try {
            String.format(errorString, minPage, maxPage)
        } catch (e: Exception) {
            "$minPage - $maxPage"
        }

        (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // With min 1, max 20 and current 5, "12" enables confirm, while "0", "25" or "abc"
                // shows errorString; unparseable text falls back to currentPage and so fails the
                // first condition.
                run whenHasContent@{
                    // Re-entering the current page clears any error and disables confirm, since
                    // going there would change nothing.
                    if (currentPage.toString().trim() == s?.toString()?.trim()) {
                        (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText?.error = null
                        (mBinding as? DialogGoPageBinding)?.dialogGoPageConfirm?.isEnabled = false
                        return@whenHasContent
                    }
                    (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText?.error = when {

                        (s?.toString()?.toIntOrNull() ?: currentPage) != currentPage &&
                                (s?.toString()?.toIntOrNull() ?: currentPage) >= minPage &&
                                (s?.toString()?.toIntOrNull() ?: currentPage) <= maxPage -> {
                            (mBinding as? DialogGoPageBinding)?.dialogGoPageConfirm?.isEnabled = true

                            null
                        }

                        else -> {
                            (mBinding as? DialogGoPageBinding)?.dialogGoPageConfirm?.isEnabled = false
                            errorString
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })


        (mBinding as? DialogGoPageBinding)?.dialogGoPageCancel?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                // Cancel closes without invoking actionRename.
                dismissAllowingStateLoss()
            }
        })
        (mBinding as? DialogGoPageBinding)?.dialogGoPageConfirm?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                // If actionRename is unset, nothing is reported but the dialog still closes.
                actionRename?.let { action ->
                    (mBinding as? DialogGoPageBinding)?.dialogGoPageEdt?.editText?.text?.toString()?.toIntOrNull()?.let {
                        action.invoke(it)
                    } ?: action.invoke(currentPage)
                }
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before the base dismissal, so the keyboard is hidden on every close path.
        hideKeyboard()
        super.onDismiss(dialog)
    }

}
