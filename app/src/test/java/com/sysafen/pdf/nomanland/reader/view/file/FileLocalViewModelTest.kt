/*
 * Checks FileLocalViewModel's folder listing against a real folder under the app's files
 * directory, running with the plain Application class. folderWithFiles builds a folder of
 * documents, an image, an audio file, a hidden file, a subfolder and a hidden folder. listed
 * observes mFileList, starts loadAllFolder and pumps the main looper until the first list arrives,
 * then returns the names in order.
 */
package com.sysafen.pdf.nomanland.reader.view.file

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.FileLocalViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileLocalViewModelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun folderWithFiles(): File {
        val folder = File(context.filesDir, "tree").apply { mkdirs() }
        listOf("b.pdf", "a.docx", "notes.txt", "photo.jpg", ".hidden.pdf", "song.mp3").forEach { File(folder, it).writeText("x") }
        File(folder, "Sub").mkdirs()
        File(folder, ".cache").mkdirs()
        return folder
    }

    private fun listed(viewModel: FileLocalViewModel, path: String, onlyDocument: Boolean): List<String> {
        var result: List<FileDocDto>? = null
        // The observer is added before the load starts so the value posted back is not missed.
        viewModel.mFileList.observeForever { result = it }
        viewModel.loadAllFolder(path, onlyDocument)
        val deadline = System.currentTimeMillis() + 10_000
        // Pumps for up to 10 s of real time; if no value arrives in that time, the !! below fails.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!.map { it.name }
    }

    @Test
    fun aFolderListsItsSubfoldersAndDocumentsNotHiddenOnesNorOtherFiles() {
        val names = listed(FileLocalViewModel(), folderWithFiles().path, true)
        // files sorted by extension, then name; the folder has no extension of its own
        assertEquals(listOf("a.docx", "b.pdf", "notes.txt"), names - "Sub")
        // Four means the three documents and Sub: the image, the audio file and both hidden
        // entries are left out.
        assertEquals(4, names.size)
    }

    @Test
    fun imagesAreListedWhenNotOnlyDocumentsAreAskedFor() {
        val names = listed(FileLocalViewModel(), folderWithFiles().path, false)
        // The image sits between docx and pdf, in line with sorting files by extension.
        assertEquals(listOf("a.docx", "photo.jpg", "b.pdf", "notes.txt"), names - "Sub")
        assertEquals(5, names.size)
    }

    @Test
    fun aPathThatIsNoFolderListsNothing() {
        // A missing path still posts a value, an empty list, instead of leaving the load waiting.
        assertEquals(emptyList<String>(), listed(FileLocalViewModel(), File(context.filesDir, "missing").path, true))
    }
}
