/*
 * Shows a recognised-text result in a read-only state, where an overlay sits over the text field
 * and swallows clicks. text must be set before initViews runs; an empty value shows the
 * cannot_reg_text string in italics instead. disableEditText, also called from initViews, shows
 * the overlay, hides the keyboard and drops focus.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Typeface

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.databinding.FragmentItemResultBinding

class ItemResultFragment : BaseFragment<FragmentItemResultBinding>() {
    /**
     * Read only in initViews, so changes made after that do not reach the field.
     */
    var text = ""

    /**
     * Callable again from outside to return the field to its read-only state.
     */
    fun disableEditText() {
        mBinding?.layerInput?.visible()
        UtilsApp.hideKeyboard(activity)
        mBinding?.edResult?.clearFocus()
    }

    override fun initViews() {
        headerView?.gone()
        // Empty is the sole fallback case; for example, "" shows the italic notice, while "abc"
        // shows abc in normal style.
        if (text != "") {
            mBinding?.edResult?.setText(text)
            mBinding?.edResult?.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        } else {
            mBinding?.edResult?.setText(requireContext().getString(R.string.cannot_reg_text))
            mBinding?.edResult?.setTypeface(Typeface.DEFAULT, Typeface.ITALIC)
        }
        disableEditText()
    }

    override fun initData() {
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_item_result
    }

    override fun initActions() {
        // Consumes clicks on the overlay so they don't reach the views below
        mBinding?.layerInput?.setOnClickListener {
        }
    }
}
