/*
 * Lists OCR languages, showing each one's value text and sending row taps back to onItemClick.
 * getViewHolder creates each OcrLanguageViewHolder with a callback that forwards to onItemClick.
 * bind and bindPayload then attach an OcrLanguageClickListener, which calls that callback with the
 * language and the holder's position.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.OCRLanguage
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemOcrLanguageBinding
import java.util.ArrayList

class OCRLanguageAdapter(
    list: ArrayList<OCRLanguage>,
    currentLanguage: Int,
    val onItemClick: (OCRLanguage, Int) -> Unit
) : BaseListAdapter<OCRLanguage>(list) {
    /**
     * Inflates item_ocr_language; getViewHolder casts the result to ItemOcrLanguageBinding, so
     * this layout must produce that binding type.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(R.layout.item_ocr_language)
    }

    override fun bind(holder: BaseViewHolder<*>, item: OCRLanguage, position: Int) {
        if (holder is OcrLanguageViewHolder)
            holder.run {
                (binding as ItemOcrLanguageBinding).tvLanguage.text = item.value
                itemView.setOnClickListener(OcrLanguageClickListener(this, item))
            }
    }

    /**
     * A payload update repeats the full bind, resetting the text and replacing the click listener;
     * the payload itself is not read.
     */
    override fun bindPayload(holder: BaseViewHolder<*>, item: OCRLanguage, position: Int, payload: Any) {
        if (holder is OcrLanguageViewHolder)
            holder.run {
                (binding as ItemOcrLanguageBinding).tvLanguage.text = item.value
                itemView.setOnClickListener(OcrLanguageClickListener(this, item))
            }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return OcrLanguageViewHolder(
            binding = (createBinding(parent, viewType) as ItemOcrLanguageBinding)
        ).apply {
            callback = { language, position -> onItemClick.invoke(language, position) }
        }
    }

}
