package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sysafen.pdf.nomanland.reader.databinding.ItemFilterBinding
import com.sysafen.pdf.nomanland.reader.view.scanner.adjustedContrast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the loaded bitmap, applies this item's value as a contrast adjustment, and shows the
 * result in the row's image view.
 */
class FilterThumbnailTarget(
    private val item: Float,
    private val binding: ItemFilterBinding
) : CustomTarget<Bitmap>() {
    private var job: Job? = null

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // Contrast is applied off the main thread; the preview is set back on the main thread.
        val scope = CoroutineScope(Dispatchers.Default)
        job?.cancel()
        job = scope.launch {
            val bitmap = resource.adjustedContrast(item)
            withContext(Dispatchers.Main) {
                binding.ivFilter.run {
                    Glide.with(this)
                        .asBitmap()
                        .load(bitmap)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(this)
                }
            }
        }
    }

    /**
     * Cancels any pending contrast adjustment; the adjusted bitmap goes to a new Glide request and
     * is not kept by this target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        job?.cancel()
        job = null

    }

}
