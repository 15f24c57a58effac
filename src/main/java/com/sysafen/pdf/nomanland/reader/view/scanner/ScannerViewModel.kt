/*
 * Backs the scanner screens. It keeps the user's selection of image paths and lists device images
 * and their folders from MediaStore, along with images saved in the app's own image folder. It
 * also runs ML Kit text recognition over bitmaps and writes results out as a text file or a
 * multi-page A2 PDF. Lists are exposed as StateFlows and one-off results as LiveData, so screens
 * observe values instead of reading return values. Reloads cancel the previous job first, and the
 * full gallery query is handed to a single-thread executor that onCleared shuts down.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravetec.pdf.ScanCompletedListener
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.ImageLoaderListener
import com.sysafen.pdf.nomanland.reader.base.utils.BMP
import com.sysafen.pdf.nomanland.reader.base.utils.JPEG
import com.sysafen.pdf.nomanland.reader.base.utils.JPG
import com.sysafen.pdf.nomanland.reader.base.utils.OCRLanguageType
import com.sysafen.pdf.nomanland.reader.base.utils.PNG
import com.sysafen.pdf.nomanland.reader.base.utils.SingleLiveEvent
import com.sysafen.pdf.nomanland.reader.base.utils.getBaseDocumentFolder
import com.sysafen.pdf.nomanland.reader.base.utils.getBaseImageFolder
import com.sysafen.pdf.nomanland.reader.base.utils.isImageFile
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.sysafen.pdf.nomanland.reader.view.scanner.ImageLoader.ImageLoadTask
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ScannerViewModel : ViewModel() {

    val TAG: String = ScannerViewModel::class.java.name

    /**
     * Both modes start as true and are only changed together through setMode.
     */
    private var isCameraMode = true
    private var isOcrMode = true

    /**
     * Created lazily by getExecutorService and nulled by abortLoadImages, so a load after clearing
     * would build a fresh executor.
     */
    private var executor: ExecutorService? = null

    /**
     * Holds the latest loadAllImage job so that the next call can cancel it before starting again.
     */
    private var loadImageJob: Job? = null
    private val viewModelJob = SupervisorJob()
    /**
     * This scope has its own SupervisorJob, separate from viewModelScope, so cancelRunningTask
     * does not reach the work that checkConflictFile and createFilePDF launch here.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    var curPath: String = ""
    /**
     * Refilled under its own lock by loadAllImage with the images found in the app's image folder.
     */
    val listBaseImage = mutableListOf<String>()
    /**
     * Holds the saved images first, followed by whatever the MediaStore load returns.
     */
    val listImage = MutableStateFlow<List<String>>(emptyList())
    val listSelectedImage = MutableStateFlow<List<String>>(emptyList())
    val newPDFPathLiveData = SingleLiveEvent<String>()

    fun isCameraMode() = isCameraMode
    fun isOcrMode() = isOcrMode
    fun setMode(isCameraMode: Boolean, isOcrMode: Boolean) {
        this.isCameraMode = isCameraMode
        this.isOcrMode = isOcrMode
    }

    /**
     * No duplicate check is made, so selecting a path twice stores it twice. deSelectImage then
     * removes only the first occurrence, because ArrayList.remove(Object) stops at the first
     * match.
     */
    fun selectImage(newPath: String) {
        listSelectedImage.update {
            ArrayList(it).apply {
                this.add(newPath)
            }
        }
    }

    fun deSelectImage(path: String) {
        listSelectedImage.update {
            ArrayList(it).apply {
                this.remove(path)
            }
        }
    }

    fun selectedImageContain(path: String) = listSelectedImage.value.contains(path)
    fun listSelectedImageSize() = listSelectedImage.value.size
    fun isSelectedImageEmpty() = listSelectedImage.value.isEmpty()
    private val capturedImage = mutableListOf<String>()

    /** The camera screen's copy of the selection, kept while it is started. */
    var listImageMultiplePage: List<String> = emptyList()

    /**
     * Saves a camera capture as a JPEG in the app's image folder, then selects it like a gallery
     * pick. A capture without data is dropped.
     */
    suspend fun addImage(context: Context, data: ByteArray?) {
        // The file name is built from the current time in milliseconds plus the JPG suffix. A null
        // byte array makes the block yield null, and the elvis return then leaves before anything
        // is recorded.
        val path = withContext(Dispatchers.IO) {
            val file = File(context.getBaseImageFolder(), "Scan_${System.currentTimeMillis()}$JPG")
            // The folder is created if missing so that writeBytes does not fail on a fresh
            // install.
            file.parentFile?.mkdirs()
            file.writeBytes(data ?: return@withContext null)
            file.path
        } ?: return
        // Only camera captures go into this list, which getCapturedImage hands out; gallery picks
        // go only to the selection.
        capturedImage.add(path)
        selectImage(path)
    }

    /**
     * Cancelling viewModelScope children already covers both load jobs. An ImageLoadTask already
     * queued on the executor is a plain Runnable and is not stopped by any of this.
     */
    fun cancelRunningTask() {
        viewModelScope.coroutineContext.cancelChildren()
        cancelLoadImage()
        cancelLoadFolderImage()
    }

    fun cancelLoadImage() {
        // Cancelling is skipped for a null or already finished job.
        if (loadImageJob != null && loadImageJob!!.isActive) {
            loadImageJob?.cancel()
        }
    }

    fun loadAllImage(context: Context) {
        cancelLoadImage()
        loadImageJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The clear, refill and snapshot all happen under one lock, so two overlapping
                // loads cannot interleave their adds into listBaseImage.
                val savedImages = synchronized(listBaseImage) {
                    try {
                        listBaseImage.clear()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    loadSavedImages(context.getBaseImageFolder())
                    listBaseImage.toList()
                }
                // The coroutine ends once the task is queued. listImage changes later, only when
                // the listener fires.
                loadAllImage(
                    context,
                    MediaStore.Images.Media.getContentUri("external"),
                    object : ImageLoaderListener {
                        override fun onImageLoaded(imageList: MutableList<String>) {
                            // For example, saved [a, b] and loaded [c, d] produce [a, b, c, d], so
                            // the app's own images always come first.
                            listImage.update { savedImages + imageList }
                        }

                        override fun onFailed(exception: Throwable) {
                            // On failure the list still shows the app's saved images instead of
                            // going empty.
                            listImage.update { savedImages }
                        }
                    })
            }
        }.also { it.start() }
    }

    /**
     * A cache of distinct parent folders that is filled once and never cleared, so new folders
     * appear only in a new ViewModel.
     */
    private val folderListPath = mutableListOf<String>()
    val listFolderLiveData = MutableStateFlow<List<String>>(emptyList())

    private var loadFolderImageJob: Job? = null

    fun cancelLoadFolderImage() {
        if (loadFolderImageJob != null && loadFolderImageJob!!.isActive) {
            loadFolderImageJob?.cancel()
        }
    }

    fun loadFolderImage(context: Context) {
        cancelLoadFolderImage()
        loadFolderImageJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // When the cache is already filled, the MediaStore query is skipped and the cached
                // list is published again as is.
                if (folderListPath.isNotEmpty()) {
                    listFolderLiveData.update { folderListPath }
                } else {
                    loadAllFolder(
                        context, MediaStore.Images.Media.getContentUri("external")
                    )
                    listFolderLiveData.update { folderListPath }
                }
            }
        }.also {
            it.start()
        }
    }

    val listChildAlbumImage: MutableStateFlow<List<String>> by lazy { MutableStateFlow(emptyList()) }
    /**
     * Runs in the caller's scope, so its lifetime follows the caller and not this ViewModel. An
     * empty path does nothing. An unreadable folder publishes an empty list. Images are kept in
     * the reverse of the order listFiles returned, and subfolders are not searched.
     */
    fun loadImageSpecificFolder(path: String, lifeCycleScope: CoroutineScope) {
        lifeCycleScope.launch(Dispatchers.IO) {
            if (path.isNotEmpty()) {
                val files = File(path).listFiles()
                val listImage = mutableListOf<String>()

                if (files != null) {
                    for ((idx, f) in files.withIndex().reversed()) {
                        if (f.path.isImageFile()) {
                            listImage.add(f.path)
                        }
                    }
                }
                listChildAlbumImage.value = listImage
            }
        }
    }

    private fun loadAllFolder(context: Context, uri: Uri) {
        // The query matches rows whose _data path ends in one of the four image suffixes. The name
        // check below repeats this on the lowercased file name.
        var selectionMimeType = "_data LIKE '%" + PNG + "' OR " + "_data LIKE '%" + JPG + "'" + "OR " + "_data LIKE '%" + JPEG + "'" + "OR " + "_data LIKE '%" + BMP + "'"

        val c = context.contentResolver.query(
            uri,
            arrayOf(MediaStore.Files.FileColumns.DATA),
            selectionMimeType,
            null,
            null
        )

        if (c != null) {
            while (c.moveToNext()) {
                val path = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                // A null DATA column would throw here.
                val imgFile = File(path!!)

                // isFile drops rows whose file has since been deleted or that point at a
                // directory.
                if (imgFile.isFile) {
                    if (imgFile.name.lowercase().endsWith(PNG) || imgFile.name.lowercase()
                            .endsWith(JPEG) || imgFile.name.lowercase().endsWith(JPG) || imgFile.name.lowercase()
                            .endsWith(BMP)
                    ) {

                        // The folder is cut at the last separator. For example,
                        // /storage/emulated/0/DCIM/Camera/a.jpg gives
                        // /storage/emulated/0/DCIM/Camera.
                        val mImagePath = imgFile.path.substring(
                            0, imgFile.path.lastIndexOf(File.separator)
                        )

                        // The contains check keeps each folder once, in the order it is first met
                        // in the cursor.
                        if (!folderListPath.contains(mImagePath)) folderListPath.add(mImagePath)
                    }
                }
            }
            // The cursor is closed only after the loop completes.
            c.close()
        }
    }

    /**
     * Scans a single level only and keeps regular, non-empty files that isImageFile accepts. A
     * missing folder makes listFiles return null, and nothing is added.
     */
    private fun loadSavedImages(folderPath: String) {
        val filesAllName = File(folderPath).listFiles()

        if (filesAllName != null) {
            for (file in filesAllName) {
                if (file.exists()) {
                    if (file.isFile && file.length() > 0) {
                        if (file.path.isImageFile()) listBaseImage.add(file.path)
                    }
                }
            }
        }
    }

    /**
     * Because there is one thread, gallery loads run one at a time in the order they were
     * submitted.
     */
    private fun getExecutorService(): ExecutorService {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
        return executor!!
    }

    private fun loadAllImage(context: Context, uri: Uri, listener: ImageLoaderListener) {
        getExecutorService().execute(
            ImageLoadTask(
                context.applicationContext, MediaStore.Images.Media.getContentUri("external"), listener
            )
        )
    }

    /**
     * shutdown lets a task already queued finish but refuses new ones, which is why the field is
     * reset to null.
     */
    private fun abortLoadImages() {
        executor?.shutdown()
        executor = null
    }

    override fun onCleared() {
        super.onCleared()
        abortLoadImages()
    }

    /**
     * Each call returns a new LiveData. It carries (path, true) when the name already exists in
     * the folder and ("", false) otherwise.
     */
    fun checkConflictFile(path: String, folder: String): LiveData<Pair<String, Boolean>> {
        val liveData = MutableLiveData<Pair<String, Boolean>>()

        uiScope.launch(Dispatchers.Main) {
            liveData.value = withContext(Dispatchers.Default) {
                if (File(folder, path).exists()) {
                    Pair(path, true)
                } else {
                    Pair("", false)
                }
            }
        }
        return liveData
    }

    /**
     * A recognizer is built for each bitmap from the langType ordinal, and any unmatched value
     * falls back to the Latin default. For an empty bitmapList no callback ever runs, so
     * listOCRResult is never set.
     */
    fun handlerOCRImage(context: Context, bitmapList: List<Bitmap?>, langType: Int) {
        val list = MutableList(bitmapList.size) { "" }
        var done = 0

        // Each result is stored at its bitmap's index, and listOCRResult is set once every
        // callback has run.
        for ((idx, image) in bitmapList.withIndex()) {
            val onSuccess: (resultText: String) -> Unit = {
                list[idx] = it
                if (++done == bitmapList.size) {
                    listOCRResult.value = list
                }
            }
            val onFail: (e: String) -> Unit = {
                list[idx] = it
                if (++done == bitmapList.size) {
                    listOCRResult.value = list
                }
            }

            val recognizer = when (langType) {
                OCRLanguageType.CHINESE.ordinal -> TextRecognition.getClient(ChineseTextRecognizerOptions())
                OCRLanguageType.DEVANAGARI.ordinal -> TextRecognition.getClient(DevanagariTextRecognizerOptions())
                OCRLanguageType.JAPANESE.ordinal -> TextRecognition.getClient(JapaneseTextRecognizerOptions())
                OCRLanguageType.KOREAN.ordinal -> TextRecognition.getClient(KoreanTextRecognizerOptions())
                else -> TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            }

            // A null bitmap counts as a failure straight away: its slot gets the cannot_reg_text
            // message and its recognizer is closed.
            image?.let {
                recognizer
                    ?.process(InputImage.fromBitmap(it, 0))
                    ?.addOnSuccessListener {
                        onSuccess.invoke(it.text)
                    }
                    ?.addOnFailureListener { e -> // Task failed with an exception
                        onFail.invoke(context.getString(R.string.cannot_reg_text))
                    }
                    ?.addOnCompleteListener { recognizer.close() }
            } ?: kotlin.run {
                recognizer.close()
                onFail.invoke(context.getString(R.string.cannot_reg_text))
            }
        }
    }

    val listOCRResult: MutableLiveData<List<String>> by lazy { MutableLiveData() }

    fun getCapturedImage(): MutableList<String> {
        return capturedImage
    }

    val newTXTPathLiveData: MutableLiveData<String?> by lazy { MutableLiveData() }
    /**
     * Writes sBody to fileName inside the document folder and posts the new path, or null if an
     * IOException occurs.
     */
    fun createFileTxt(
        context: Context, fileName: String, sBody: String
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val parentFile = File(context.getBaseDocumentFolder())
                val newFile = File(parentFile, fileName)

                // FileWriter without an append flag replaces any existing file of the same name.
                val fos = FileWriter(newFile)

                fos.append(sBody)
                fos.flush()
                fos.close()
                newTXTPathLiveData.postValue(newFile.path)
            } catch (e: IOException) {
                newTXTPathLiveData.postValue(null)
                e.printStackTrace()
            }
        }
    }

    fun createFilePDF(
        context: Context?, listImg: List<Bitmap>, fileName: Pair<String?, String?>
    ): LiveData<String> {
        // This local LiveData is what the caller receives; the class-level newPDFPathLiveData is
        // not posted by this method.
        val newPDFPathLiveData = MutableLiveData<String>()

        uiScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {

                val timeLast = System.currentTimeMillis()

                // The pair is read as (name, folder), so second is the parent directory and first
                // is the file name.
                val pdfFile = File(fileName.second, fileName.first)
                createPDFWithMultipleImage(pdfFile, listImg)

                val convertFileTime = System.currentTimeMillis() - timeLast

                // Keep the conversion visible for at least two seconds
                if (convertFileTime < 2000) Thread.sleep(2000 - convertFileTime)

                newPDFPathLiveData.postValue(pdfFile.path)

                // After a short pause the media scanner is asked to index the PDF. A null context
                // throws at the !! here.
                Thread.sleep(500)
                MediaScannerConnection.scanFile(
                    context, arrayOf(pdfFile.path), arrayOf("application/pdf"), ScanCompletedListener(context!!)
                )
            }
        }

        return newPDFPathLiveData
    }

    /**
     * Each bitmap gets its own A2 page, about 1190 by 1684 points. The bitmap is scaled to fit
     * inside the page minus 20 points and centred on it.
     */
    private fun createPDFWithMultipleImage(file: File, listBitmap: List<Bitmap>) {
        try {
            val fOut: OutputStream = FileOutputStream(file)
            val document = PDDocument()

            for (bitmap in listBitmap) {
                val page = PDPage(PDRectangle.A2)
                document.addPage(page)
                val contentStream = PDPageContentStream(document, page)
                val bitmapWidth = page.mediaBox.width.toInt() - 20
                val bitmapHeight = page.mediaBox.height.toInt() - 20
                // For example, a 2000 by 3000 bitmap is fitted to 1170 by 1663, which gives
                // roughly 1108 by 1663. The offsets then come to about 41 and 10 points from PDF's
                // bottom-left origin.
                val bmp = decodeSampledBitmapFromResource(bitmap, bitmapWidth, bitmapHeight)
                // LosslessFactory embeds the pixels without lossy compression, so the file size
                // grows with the scaled bitmap.
                val ximage = LosslessFactory.createFromImage(document, bmp)
                val offsetX = (page.mediaBox.width - bmp.width) / 2
                val offsetY = (page.mediaBox.height - bmp.height) / 2

                contentStream.drawImage(ximage, offsetX, offsetY)
                // Each page's stream is closed before the next page is added, and that order is
                // what PDFBox expects.
                contentStream.close()
            }
            document.save(fOut)
            document.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The larger of the two ratios is used, so both sides fit and the aspect ratio is kept. Small
     * images are enlarged too: 500 by 500 into 1170 by 1663 gives max(0.427, 0.301) = 0.427, which
     * is 1170 by 1170. On any exception the input bitmap is returned unscaled.
     */
    private fun decodeSampledBitmapFromResource(
        b: Bitmap, reqWidth: Int, reqHeight: Int
    ): Bitmap {
        var bm = b

        return try {
            val photoW = bm.width.toFloat()
            val photoH = bm.height.toFloat()

            val scaleFactor = Math.max(photoH / reqHeight, photoW / reqWidth)

            val newWidth = (photoW / scaleFactor).toInt()
            val newHeight = (photoH / scaleFactor).toInt()

            bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true)
            bm
        } catch (e: java.lang.Exception) {
            bm
        }
    }
}
