/*
 * Bundles the file name, target folder and edited page bitmaps for one PDF and passes them to
 * EditImageFragment.createPDFFile, copying the bitmap list into a new ArrayList on each call.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Bitmap

data class CreatePdfAction(
    private val fragment: EditImageFragment,
    private val fileName: String,
    private val parentPath: String,
    private val list: List<Bitmap>
) {
    fun invoke() {
        fragment.createPDFFile(
            listBitmap = ArrayList(list),
            info = Pair(fileName, parentPath)
        )
    }

    /**
     * Same request as invoke, but "(1)" is appended to the end of fileName exactly as it was
     * passed in.
     */
    fun invokeWithSuffix() {
        fragment.createPDFFile(
            listBitmap = ArrayList(list),
            info = Pair(fileName.plus("(1)"), parentPath)
        )
    }
}
