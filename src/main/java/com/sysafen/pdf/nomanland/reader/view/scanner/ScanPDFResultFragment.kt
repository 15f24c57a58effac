/*
 * Shows the result of a scan: it renders a cropped preview of the first page of the PDF at
 * pdfPath, shows the file name, and offers view, share and save-to-gallery actions. The preview is
 * rendered on an IO coroutine and handed back through a LiveData that the view lifecycle observes.
 * The share action reuses the rendered bitmap. Saving copies every path in listPath into the
 * public image folder off the main thread, then runs a callback on the main thread that hides the
 * loading indicator and leaves the screen after an ad step.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.getPublicImageFolder
import com.sysafen.pdf.nomanland.reader.databinding.FragmentScanPdfResultBinding
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment

import java.io.File

import kotlin.io.FileAlreadyExistsException
import kotlin.io.FileSystemException
import kotlin.io.NoSuchFileException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanPDFResultFragment: BaseFragment<FragmentScanPdfResultBinding>() {

    /**
     * Read once in initViews, so it must be set before the view is created. When it is null, there
     * is no preview, no file name, and the view and share taps do nothing.
     */
    var pdfPath: String? = null
    /**
     * Source files copied by save-to-gallery. The target name in the gallery folder is each
     * source's own file name.
     */
    val listPath = ArrayList<String>()

    private val mViewModel by activityViewModels<ScannerViewModel>()
    override val screenName: String get() {
        return "fm_result_scan_pdf"
    }

    /**
     * Returns true so the back press counts as consumed. In camera mode it pops back to
     * CameraFragment. Otherwise it pops only this screen.
     */
    override fun handleOnBackPress(): Boolean {
        if (mViewModel.isCameraMode()) {
            popBackStackTo(CameraFragment::class.java.name)
        } else {
            popBackStack()
        }
        return true
    }

    override fun initActions() {
        headerView?.setLeftAction(
            CommonAction {
                    handleOnBackPress()
                }
        )
        mBinding?.apply {
            lnGoHome.setOnClickListener {
                TrackingCustom.trackingAction(context, screenName, "click_back_to_home")
                doWithAds("back_to_home") {
                    handleOnBackPress()
                }
            }

            imgThumb.setOnClickListener {
                TrackingCustom.trackingAction(context, screenName, "click_view_file")
                pdfPath?.let { openFileDocument(it) }
            }

            lnShare.setOnClickListener {
                TrackingCustom.trackingAction(context, screenName, "click_share_file")
                pdfPath?.let { path ->
                    val shareFragment = ShareFileFragment()
                    shareFragment.arguments = Bundle().also { it.putString("path", path) }
                    // Holds the rendered preview only once the render has finished. A tap before
                    // then, or after a failed render, passes null.
                    shareFragment.previewBitmap = previewImg
                    pushScreen(shareFragment, ShareFileFragment::class.java.name)
                }
            }

            tvSaveToGallery.setOnClickListener {
                TrackingCustom.trackingAction(context, screenName, "click_save_to_gallery")
                // onDone runs on the main thread only after every file has been copied. It hides
                // the loading indicator that saveImagesToGallery shows, then goes back through the
                // ad step.
                saveImagesToGallery(listPath, onDone = {
                    Toast.makeText(context, getStringRes(R.string.saved), Toast.LENGTH_SHORT).show()
                    hideLoading()
                    doWithAds("back_to_home") {
                        handleOnBackPress()
                    }
                })
            }
        }
    }

    override fun initAdsScreenName(): String {
        return "fm_scan_pdf_result"
    }

    override fun getContentViewResId(): Int {
       return R.layout.fragment_scan_pdf_result
    }

    override fun initData() {

    }

    /**
     * Set by the loadPage observer; stays null if rendering fails.
     */
    var previewImg: Bitmap? = null

    override fun initViews() {
        setStatusBarColorResource(R.color.color_tab_view_home)
        headerView?.setTitle(getStringRes(R.string.saved_document))

        // Rendering needs file access and is too slow for the main thread. The result goes through
        // loadPage, and postValue makes it safe to publish from the IO thread.
        pdfPath?.let { path ->
            val loadPage = MutableLiveData<Bitmap?>()
            MainScope().launch(Dispatchers.IO) {
                try {
                    val input = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                    var pdfRenderer: PdfRenderer? = null
                    var pdfPage: PdfRenderer.Page? = null
                    try {
                    pdfRenderer = PdfRenderer(input)

                    pdfPage = pdfRenderer.openPage(0)

                    // A full page at its own size is rendered first, then cropped below.
                    var bitmap: Bitmap = Bitmap.createBitmap(pdfPage.width, pdfPage.height, Bitmap.Config.ARGB_8888)
                    bitmap.setHasAlpha(true)
                    pdfPage.render(bitmap, null, null, 1)
                    // Crop the top of the first page to a 1800:1206 preview
                    val width = bitmap.width
                    // The height comes from the width at a 1206/1800 ratio. For example, a page
                    // 1200 wide gives 1200 * 1206 / 1800 = 804 rows. If the page is shorter than
                    // that, createBitmap throws, and the catch below posts null.
                    val mHeight = width * 1206 / 1800
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, mHeight)
                    bitmap.setHasAlpha(false)
                    loadPage.postValue(bitmap)
                    } finally {
                        pdfPage?.close()
                        pdfRenderer?.close()
                        input.close()
                    }
                } catch (e: Exception) {
                    // Any failure, such as a missing file, an unreadable PDF or a bad crop, posts
                    // null so the observer shows the placeholder.
                    loadPage.postValue(null)
                }
            }
            // Bound to viewLifecycleOwner, so a value posted after the view is destroyed is not
            // delivered.
            loadPage.observe(viewLifecycleOwner) {
                previewImg = it
                mBinding?.apply {
                    imgThumb.post {
                        // A null value means rendering failed, and a fixed placeholder image is
                        // shown instead.
                        if (it == null) {
                            imgThumb.setImageResource(R.drawable.ic_scan_placeholder)
                        } else {
                            imgThumb.setImageBitmap(it)
                        }
                    }
                }
            }
            val infoFile = File(path)
            infoFile.let {
                mBinding?.apply {
                    edtFileName.text = it.nameWithoutExtension
                }
            }
        }
        // If the native ad fails to load, its container is hidden so no empty space remains.
        mBinding?.bottomNative?.let {
            it.loadAdDefault(
                lifecycle = lifecycle,
                screenName = initAdsScreenName(),
                onLoadFailed = {
                    mBinding?.bottomNative?.gone()
                }
            )
        }
    }

    private fun saveImagesToGallery(listPath: ArrayList<String>, onDone: () -> Unit) {
        val toPathDirectory = getPublicImageFolder()
        showLoading()
        // Copying runs on the IO dispatcher, and the loading indicator shown above covers the
        // whole loop.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
            listPath.forEach {
                val source = File(it)
                // Keeps the source file name. For example, ".../scan_1.jpg" becomes "<public image
                // folder>/scan_1.jpg".
                val targetPath = "${toPathDirectory}${File.separator}${source.name}"
                val result: File = File(targetPath)
                // A copy happens only when the target does not yet exist and the source does. An
                // existing file with the same name is left as it is.
                if (!result.exists() && source.exists()) {
                    if (!source.exists()) {
                        throw NoSuchFileException(
                            file = source,
                            reason = "The source file doesn't exist."
                        )
                    } else if (result.exists() && !result.delete()) {
                        throw FileAlreadyExistsException(
                            file = source,
                            other = result,
                            reason = "Tried to overwrite the destination, but failed to delete it."
                        )
                    } else {
                        if (source.isDirectory) {
                            if (!result.mkdirs()) {
                                throw FileSystemException(
                                    source,
                                    result,
                                    "Failed to create target directory."
                                )
                            }
                        } else {
                            // Creates the gallery folder if it is missing, before the output
                            // stream opens.
                            result.parentFile?.mkdirs()
                            source.inputStream().use { input ->
                                result.outputStream().use { out ->
                                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                    // read returns -1 at end of stream, which ends the loop. Any
                                    // count of zero or more is written as it is.
                                    while (true) {
                                        val bytes = input.read(buffer)
                                        if (bytes >= 0) {
                                            out.write(buffer, 0, bytes)
                                        } else {
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs for every path, copied or not, so the media index picks up the file at
                // targetPath.
                MediaScannerConnection.scanFile(context, arrayOf(targetPath), null) { path, uri -> }
            }
            }
            // Runs on the main thread after withContext returns. It is skipped if an exception
            // escapes the copy loop.
            onDone.invoke()
        }
    }
}
