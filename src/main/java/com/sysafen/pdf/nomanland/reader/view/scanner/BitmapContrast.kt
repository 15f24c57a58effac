package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * A copy of this bitmap with its contrast scaled by [contrast] around mid-grey: 1 keeps the image,
 * above 1 spreads the tones apart, below 1 pulls them together.
 */
fun Bitmap.adjustedContrast(contrast: Float): Bitmap {
    val translate = (1f - contrast) * 128f
    val matrix = ColorMatrix(
        floatArrayOf(
            contrast, 0f, 0f, 0f, translate,
            0f, contrast, 0f, 0f, translate,
            0f, 0f, contrast, 0f, translate,
            0f, 0f, 0f, 1f, 0f
        )
    )
    val result = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    Canvas(result).drawBitmap(this, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(matrix) })
    return result
}
