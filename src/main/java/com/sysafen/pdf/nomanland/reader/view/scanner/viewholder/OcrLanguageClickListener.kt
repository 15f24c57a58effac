/*
 * Passes the tapped row's language and the holder's position to the holder's callback; nothing
 * happens while that callback is null.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.view.View
import com.sysafen.pdf.nomanland.reader.base.utils.OCRLanguage

class OcrLanguageClickListener(
    private val holder: OcrLanguageViewHolder,
    private val language: OCRLanguage
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.callback?.invoke(language, holder.position)
    }

}
