package com.sysafen.pdf.nomanland.reader.base.utils.icrop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows the signature image being edited; [rotateImage] turns the image itself, so a later read
 * of the bitmap gets it rotated.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var imageBitmap: Bitmap? = null
        private set

    override fun setImageBitmap(bm: Bitmap?) {
        imageBitmap = bm
        super.setImageBitmap(bm)
    }

    fun rotateImage(degrees: Int) {
        val bitmap = imageBitmap ?: return
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true))
    }
}
