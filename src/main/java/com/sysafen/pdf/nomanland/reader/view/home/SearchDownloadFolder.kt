/*
 * Tracks the public Downloads folder between calls. The previous listing is read from preferences
 * as JSON, and current paths missing from it count as new. The full current listing is saved back,
 * and the newest new file with a document extension is stored under downloadFile.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import android.os.Environment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysafen.pdf.nomanland.reader.base.utils.DOC
import com.sysafen.pdf.nomanland.reader.base.utils.DOCX
import com.sysafen.pdf.nomanland.reader.base.utils.PDF
import com.sysafen.pdf.nomanland.reader.base.utils.PPT
import com.sysafen.pdf.nomanland.reader.base.utils.PPTX
import com.sysafen.pdf.nomanland.reader.base.utils.TXT
import com.sysafen.pdf.nomanland.reader.base.utils.XLS
import com.sysafen.pdf.nomanland.reader.base.utils.XLSX
import java.io.File
import java.lang.reflect.Type

// Compares the download folder with its last saved listing and remembers the newest new document.
fun searchDownloadFolder(downloadContext: Context) {
    val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val newDownload: MutableList<String> = ArrayList()
    var list: List<String>
    // A missing key gives null JSON, which Gson parses to null, so on the first run every file
    // counts as new; malformed JSON is caught and treated the same.
    list = try {
        val sharedpreferences =
            downloadContext.getSharedPreferences("PDFSharedPreferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedpreferences.getString("array_download", null)
        val type: Type = object : TypeToken<List<String>>() {}.type
        gson.fromJson<List<String>>(json, type) ?: emptyList()
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
    val downloadKt: MutableList<String> = ArrayList()
    // If listFiles returns null, nothing is new and an empty listing is saved.
    val file = downloads.listFiles()
    if (file != null) {
        for (f in file) {
            if (!list.contains(f.path)) {
                newDownload.add(f.path)
            }
            downloadKt.add(f.path)
        }
    }
    // The listing is saved before filtering, so files seen now count as old next time even when
    // none is a document.
    val editor = downloadContext.getSharedPreferences("PDFSharedPreferences", Context.MODE_PRIVATE).edit()
    val gson = Gson()
    val json = gson.toJson(downloadKt)
    editor.putString("array_download", json)
    editor.apply()
    var lastDownload = ""
    var previous: Long = 0
    for (file1 in newDownload) {
        val f1 = File(file1)
        if (f1.path.lowercase().endsWith(DOC)
            || f1.path.lowercase().endsWith(DOCX)
            || f1.path.lowercase().endsWith(XLS)
            || f1.path.lowercase().endsWith(XLSX)
            || f1.path.lowercase().endsWith(PPT)
            || f1.path.lowercase().endsWith(PPTX)
            || f1.path.lowercase().endsWith(PDF)
            || f1.path.lowercase().endsWith(TXT)
        ) {
            // Strict greater-than keeps the first file on a tie, and a lastModified of 0 never
            // wins.
            if (previous < f1.lastModified()) {
                previous = f1.lastModified()
                lastDownload = f1.path
            }
        }
    }
    // Written only when a document was found, so an earlier downloadFile value is kept otherwise.
    if (lastDownload != "" && previous > 0) {
        downloadContext.getSharedPreferences("PDFSharedPreferences", Context.MODE_PRIVATE)
            .edit()
            .putString("downloadFile", lastDownload)
            .apply()
    }
}
