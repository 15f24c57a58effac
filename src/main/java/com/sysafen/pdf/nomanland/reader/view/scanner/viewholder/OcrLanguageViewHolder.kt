/*
 * View holder for an OCR language row; OCRLanguageAdapter assigns its nullable callback and
 * OcrLanguageClickListener invokes it.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.utils.OCRLanguage
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder

class OcrLanguageViewHolder(
    binding: ViewDataBinding
) : BaseViewHolder<ViewDataBinding>(binding) {

    var callback: ((OCRLanguage, Int) -> Unit)? = null

}
