/*
 * Click callback that receives an OCRLanguage and an integer position.
 */
package com.sysafen.pdf.nomanland.reader.base

import com.sysafen.pdf.nomanland.reader.base.utils.OCRLanguage

interface ItemWithPositionAdapterListener<T> {
    fun onClick(t: OCRLanguage, position: Int)
}
