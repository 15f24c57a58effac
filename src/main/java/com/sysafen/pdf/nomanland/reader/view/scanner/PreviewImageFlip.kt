/*
 * Adds a horizontal mirror to PreviewImageFragment that runs on its lifecycle scope in an IO
 * coroutine. The result replaces both modifiedBitmap and origBitmap, is loaded into the crop view
 * on the main thread, and is then passed to onFlip.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.Glide

// Mirrors the current bitmap horizontally and shows the result
fun PreviewImageFragment.flip(onFlip: (Bitmap?) -> Unit) {
    lifecycleScope.launch(Dispatchers.IO) {
        // If modifiedBitmap is null, let is skipped and null is stored.
        modifiedBitmap = modifiedBitmap?.let {
            val mat = Matrix()
            // Scaling x by -1 around the centre keeps the image in its bounds: for an 800-wide
            // image the pivot is 400, so x becomes 800 - x.
            mat.postScale(
                -1.0f,
                1.0f,
                it.width.toFloat() / 2,
                it.height.toFloat() / 2
            )

            Bitmap.createBitmap(
                it,
                0,
                0,
                it.width,
                it.height,
                mat,
                true
            )
        }

        // Copying into origBitmap makes later contrast filtering start from the flipped image.
        origBitmap = modifiedBitmap

        withContext(Dispatchers.Main) {
            mBinding?.cropImageView?.let {
                Glide.with(this@flip.requireContext()).asDrawable().load(modifiedBitmap)
                    .into(it)
            }

            // onFlip receives null when there was no bitmap to flip.
            onFlip(modifiedBitmap)
        }
    }
}
