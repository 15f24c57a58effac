/*
 * Shows one page image in a crop view, lets the user pick a picture for a blank page, and applies
 * flip, rotate and contrast edits to it. Glide loads each picture twice: as a Bitmap into target,
 * which stores the baseline and edited bitmaps, and as a Drawable into the crop view for display.
 * Flip and rotate transform modifiedBitmap on a background coroutine, store the result in both
 * bitmap fields, then redisplay it on the main thread and pass it to the caller's callback.
 * startFilter always works from origBitmap, so repeated slider values do not compound, and
 * cancelFilter resets modifiedBitmap to that baseline. The crop view stays disabled, with a
 * transparent frame and handles, so it only displays the image.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope


import com.esafirm.imagepicker.features.registerImagePicker
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.ImagePickerMode
import com.esafirm.imagepicker.features.ReturnMode
import com.esafirm.imagepicker.model.Image
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.databinding.FragmentImageBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

class PreviewImageFragment: BaseFragment<FragmentImageBinding>() {
    val TAG = PreviewImageFragment::class.java.name
    override fun getContentViewResId(): Int = R.layout.fragment_image
    /**
     * Registered as a property initializer, so it is set up at construction, before the fragment
     * starts, as activity-result registrations require.
     */
    private val imagePickerLauncher = registerImagePicker { images -> onImageSelected(images) }
    private val imagePickerConfig = ImagePickerConfig().apply {
        mode = ImagePickerMode.SINGLE
        returnMode = ReturnMode.ALL
    }
    /**
     * Kept on the fragment, so if initViews runs again it reuses a picked image instead of
     * rebuilding the Uri from the path argument.
     */
    var srcUri: Uri? = null
    /**
     * Baseline for contrast filtering and the target of cancelFilter; flip and rotate replace it.
     */
    var origBitmap: Bitmap? = null
    /**
     * The bitmap currently shown and edited; it is null until the first bitmap load finishes.
     */
    var modifiedBitmap: Bitmap? = null

    override fun initData() {

    }

    override fun initActions() {

    }
    var onAddImageCallBack: ((newImagePath: String) -> Unit)? = null

    fun cancelCrop() {
        mBinding?.cropImageView?.setFrameColor(Color.TRANSPARENT)
        mBinding?.cropImageView?.setOverlayColor(Color.TRANSPARENT)
        mBinding?.cropImageView?.setHandleColor(Color.TRANSPARENT)
        mBinding?.cropImageView?.isEnabled = false
    }
    /**
     * Stays -1 without arguments, but becomes 0 when arguments exist without a "fileId" key, since
     * getInt defaults to 0.
     */
    var position: Int = -1

    init {
        isInitBackAction = false
    }

    override fun initViews() {
        headerView?.gone()
        // A scale of 1 makes the crop frame cover the whole image.
        mBinding?.cropImageView?.setInitialFrameScale(1f)
        mBinding?.cropImageView?.isEnabled = false
        mBinding?.cropImageView?.setHandleShadowEnabled(false)
        mBinding?.cropImageView?.setFrameColor(Color.TRANSPARENT)
        mBinding?.cropImageView?.setHandleColor(Color.TRANSPARENT)
        arguments?.let {
            position = it.getInt("fileId")
        }
        arguments?.getString("path")?.let {
            // This sentinel path marks a page with no image yet, so the add frame is shown instead
            // of loading anything.
            if (it == "add_new") {
                // add new that does not have scr image
                isBlankPage = true
                mBinding?.frameAdd?.visible()
                mBinding?.frameAdd?.setOnClickListener {
                    imagePickerLauncher.launch(imagePickerConfig)
                }
            } else {
                // Turns the file path into a content Uri through FileProvider; the file must lie
                // under a path the provider is configured for.
                srcUri = srcUri ?: FileProvider.getUriForFile(requireContext(), "com.pdfreader.pdf.viewer.document.signer.provider", File(it))
                updateImage(srcUri)
            }
        }
    }

    private fun onImageSelected(images: List<Image>?) {
        // A null or empty result gives a null Uri, which is still passed on to updateImage.
        val imageUri: Uri? = images?.firstOrNull()?.uri
        srcUri = imageUri
        updateImage(imageUri)
    }

    fun updateImage(imageUri: Uri?) {
        mBinding?.frameAdd?.gone()
        // Loads at full size into target, which fills the bitmap fields; the crop view gets its
        // own load below.
        val builder = Glide.with(this).asBitmap().load(imageUri)
        builder.into(target)

        mBinding?.cropImageView?.let {
            Glide.with(this).`as`(Drawable::class.java)
                .load(imageUri)
                .placeholder(R.drawable.ic_deafautl)
                .into(it)
        }
    }

    // Loads the image at its original size and keeps it as the editable bitmap
    private val target = object : SimpleTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // The first loaded bitmap, or the first after origBitmap was cleared for a new picture,
            // becomes the baseline and the edited bitmap; a reload of the same picture keeps both,
            // so contrast is computed from the baseline in the same orientation.
            if (origBitmap == null) {
                origBitmap = resource
                modifiedBitmap = resource
            }
            val actualCropRect = mBinding?.cropImageView?.actualCropRect
            // Once any bitmap arrives, the page counts as having an image.
            isBlankPage = false
        }
    }

    var isBlankPage = false

    override fun onDestroy() {
        mBinding?.cropImageView?.let {
            // Both requests are cleared so no pending load delivers into a destroyed view or
            // target.
            Glide.with(this).clear(it)
        }
        Glide.with(this).clear(target)
        super.onDestroy()
    }

    fun cancelFilter() {
        // Drops any contrast change by pointing back at the baseline.
        modifiedBitmap = origBitmap
        mBinding?.cropImageView?.let {
            Glide.with(requireContext()).`as`(Drawable::class.java)
                .load(modifiedBitmap)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(it)
        }
    }

    fun flip(onFlip: (Bitmap?) -> Unit) {
        lifecycleScope.launch(Dispatchers.Default) {
            // mirror horizontally around the bitmap's center
            val bitmap = modifiedBitmap?.let { source ->
                val matrix = Matrix()
                // The pivot is the centre, so for an 800-pixel-wide bitmap x=100 maps to x=700.
                matrix.postScale(-1f, 1f, source.width / 2f, source.height / 2f)
                Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
            }
            // Both fields take the flipped bitmap, so later contrast filtering starts from the
            // flipped image; a null source leaves both null.
            modifiedBitmap = bitmap
            origBitmap = bitmap
            withContext(Dispatchers.Main) {
                mBinding?.cropImageView?.let {
                    Glide.with(requireContext()).`as`(Drawable::class.java)
                        .load(modifiedBitmap)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(it)
                }
                onFlip(modifiedBitmap)
            }
        }
    }

    fun rotate(onRotate: (Bitmap?) -> Unit) {
        lifecycleScope.launch(Dispatchers.Default) {
            val bitmap = modifiedBitmap?.let { source ->
                try {
                    val matrix = Matrix()
                    // The rotation swaps the dimensions, so an 800x600 bitmap becomes 600x800.
                    matrix.postRotate(90f)
                    Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                } catch (e: Exception) {
                    null
                }
            }
            modifiedBitmap = bitmap
            origBitmap = bitmap
            withContext(Dispatchers.Main) {
                mBinding?.cropImageView?.let {
                    Glide.with(requireContext()).`as`(Drawable::class.java)
                        .load(modifiedBitmap)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(it)
                }
                onRotate(modifiedBitmap)
            }
        }
    }

    private var filterJob: Job? = null

    fun startFilter(value: Float) {
        // Only the newest value should win; a cancelled job stops at withContext, so its stale
        // bitmap never overwrites a newer one.
        filterJob?.cancel()
        filterJob = lifecycleScope.launch(Dispatchers.Default) {
            // Working from the baseline means a slider moving from 1.5 to 1.2 yields 1.2, not both
            // values stacked.
            val bitmap = origBitmap?.adjustedContrast(value)
            withContext(Dispatchers.Main) {
                // Assigned on the main thread, the same thread that reads it for display.
                modifiedBitmap = bitmap
                mBinding?.cropImageView?.let {
                    Glide.with(requireContext()).`as`(Drawable::class.java)
                        .load(modifiedBitmap)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(it)
                }
            }
        }
    }
}
