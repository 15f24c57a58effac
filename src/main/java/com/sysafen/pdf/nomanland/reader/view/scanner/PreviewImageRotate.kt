/*
 * Adds a 90-degree rotation to PreviewImageFragment that runs on an IO coroutine. The result
 * replaces both bitmap fields, is shown in the crop view on the main thread, and is then handed to
 * onRotate.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Rotates the current bitmap by 90 degrees and shows the result
fun PreviewImageFragment.rotate(onRotate: (Bitmap?) -> Unit) {
    lifecycleScope.launch(Dispatchers.IO) {
        modifiedBitmap = modifiedBitmap?.run {
            try {
                val matrix = Matrix()
                // createBitmap moves the rotated bounds back to the origin, so width and height
                // swap: 800x600 becomes 600x800.
                matrix.postRotate(90f)
                Bitmap.createBitmap(
                    this, 0, 0, this.width, this.height, matrix, true
                )
            } catch (ex: java.lang.Exception) {
                // On failure, modifiedBitmap becomes null, and that null also reaches origBitmap
                // and onRotate.
                null
            }
        }

        origBitmap = modifiedBitmap

        withContext(Dispatchers.Main) {
            mBinding?.cropImageView?.let {
                Glide.with(this@rotate.requireContext()).asDrawable().load(modifiedBitmap)
                    .into(it)
            }

            onRotate(modifiedBitmap)
        }
    }
}
