package com.sysafen.pdf.nomanland.reader.database

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Recent and favourite files are kept in the app's own Room database (CommFileDatabase). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommFileDatabaseTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun favouriteAndRecentFilesAreStoredAndRemoved() = runBlocking(Dispatchers.IO) {
        val database = CommFileDatabase.getInstance(context)
        val dao = database.fileFavoriteDao()
        val file = FileDocDto(
            path = "/storage/emulated/0/Download/report.pdf",
            name = "report.pdf",
            fileType = FileType.TYPE_PDF.ordinal,
            sizeString = "1 KB",
            longSize = 1024L,
            dateModification = "2026-12-14"
        )
        dao.insert(file)
        dao.insertRecentAll(listOf(FileRecentDto(file.path, file.name, file.fileType, 1L, 1024L, "", 5L)))

        assertEquals(listOf("report.pdf"), dao.getAllFavoriteFileNormal().map { it.name })
        assertEquals(file.path, dao.findByPathNormal(file.path).path)
        assertEquals(listOf(file.path), dao.getAllRecentFileNormal().map { it.path })

        dao.deleteList(listOf(file.path))
        dao.deleteListRecent(listOf(file.path))
        assertTrue(dao.getAllFavoriteFileNormal().isEmpty())
        assertTrue(dao.getAllRecentFileNormal().isEmpty())

        // The app's own tables, not WorkManager's
        val tables = database.openHelper.readableDatabase
            .query("SELECT name FROM sqlite_master WHERE type = 'table'").use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
            }
        assertTrue(tables.containsAll(listOf("data_file_dto", "recent_file_dto", "cloud_account")))
    }
}
