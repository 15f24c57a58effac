/*
 * Rebuilds the displayed image from origBitmap with a contrast value on an IO coroutine, then
 * loads it into the crop view on the main thread.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Applies the contrast filter to the original bitmap and shows the result
fun PreviewImageFragment.startFilter(value: Float) {
    lifecycleScope.launch(Dispatchers.IO) {
        // Starting from origBitmap means each call replaces the previous filter instead of
        // stacking on it.
        modifiedBitmap = origBitmap?.adjustedContrast(value)

        withContext(Dispatchers.Main) {
            mBinding?.cropImageView?.let {
                Glide.with(this@startFilter.requireContext()).asDrawable().load(modifiedBitmap)
                    .into(it)
            }
        }
    }
}
