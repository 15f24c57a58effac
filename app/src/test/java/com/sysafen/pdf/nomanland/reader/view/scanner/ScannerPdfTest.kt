package com.sysafen.pdf.nomanland.reader.view.scanner

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerPdfTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun page(width: Int, height: Int, color: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun scannedPagesBecomeOneA2PdfPageEach() {
        PDFBoxResourceLoader.init(context)
        val folder = File(context.filesDir, "scans").apply { mkdirs() }
        val viewModel = ScannerViewModel()
        var path: String? = null
        viewModel.createFilePDF(context, listOf(page(300, 400, Color.RED), page(800, 200, Color.BLUE)), Pair("Scan.pdf", folder.path))
            .observeForever { path = it }
        val deadline = System.currentTimeMillis() + 20_000
        while (path == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(File(folder, "Scan.pdf").path, path)
        PDDocument.load(File(path!!)).use { document ->
            assertEquals(2, document.numberOfPages)
            val box = document.getPage(0).mediaBox
            assertEquals(PDRectangle.A2.width, box.width, 0.1f)
            assertEquals(PDRectangle.A2.height, box.height, 0.1f)
            assertNotNull(document.getPage(1).resources.xObjectNames.firstOrNull())
        }
    }

    @Test
    fun aPageTapsInAndOutOfTheSelection() {
        val viewModel = ScannerViewModel()
        viewModel.selectImage("/a.jpg")
        viewModel.selectImage("/b.jpg")
        assertEquals(listOf("/a.jpg", "/b.jpg"), viewModel.listSelectedImage.value)
        viewModel.deSelectImage("/a.jpg")
        assertEquals(listOf("/b.jpg"), viewModel.listSelectedImage.value)
        assertTrue(viewModel.selectedImageContain("/b.jpg"))
    }
}
