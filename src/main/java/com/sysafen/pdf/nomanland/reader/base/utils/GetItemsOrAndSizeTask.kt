/*
 * Turns the byte sizes of FileDocDto entries into display text and totals, using Android's
 * Formatter and plural resources. doInBackground shows one file's size both readably and in raw
 * bytes. The two list methods add up each entry's longSize in parallel IO coroutines guarded by a
 * shared lock. Failures are logged through LoggerUtil and give an empty string or whatever total
 * was reached.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.content.Context
import android.text.format.Formatter
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class GetItemsOrAndSizeTask(private val context: Context) {

    /**
     * Joins a count, a plural items word and a size. A count of 0 drops the leading number, and
     * isComplete puts ">" before the size.
     */
    private fun getText(count: Int, size: Long, isComplete: Boolean): String {
        var result = ""
        try {
            val prefix = if (count != 0) "${count} " else ""
            val items = context.resources.getQuantityString(R.plurals.items, count)
            val formattedSize = ((if (isComplete) ">" else "") + Formatter.formatFileSize(context, size))
            result = prefix + items + ", " + formattedSize
        } catch (e: Exception) {
            LoggerUtil.e("getText, $e")
        }
        return result
    }

    fun doInBackground(file: FileDocDto, callback: (Any?) -> Unit): String {
        val displayUnit = file.longSize.run {
            // The raw byte count also chooses the plural form of the bytes word.
            Formatter.formatFileSize(context, this) + " (" + this + " " + context.resources.getQuantityString(
                R.plurals.bytes,
                this.toInt()
            ) + ")"
        }
        return displayUnit
    }

    fun getFileSize(file: FileDocDto): Long {
        return file.longSize
    }

    suspend fun getListFileSize(data: ArrayList<FileDocDto>, onResult: (Any?) -> Unit): String {
        var result = ""
        try {
            coroutineScope {
                var sizeTotal: Long = 0
                // The additions run on several IO threads at once
                val lock = Any()
                // The awaitAll call waits for every addition before the total is formatted, so an
                // empty list gives 0.
                data.map {
                    async(Dispatchers.IO) {
                        // The lock makes each read-add-write of sizeTotal one step, so tasks
                        // cannot overwrite each other's additions.
                        synchronized(lock) {
                            sizeTotal += it.longSize
                        }
                    }
                }.awaitAll()

                // The format resource gets the readable size first and then the raw digits.
                result =
                    context.resources.getString(
                        R.string.txt_bytes_file_format,
                        Formatter.formatFileSize(context, sizeTotal),
                        sizeTotal.toString()
                    )
            }
        } catch (e: Exception) {
            LoggerUtil.e("getListFileSize, $e")
        }

        return result
    }

    suspend fun getListFileSizeLong(data: ArrayList<FileDocDto>): Long {
        var sizeTotal: Long = 0
        // On failure the total summed so far is still returned.
        try {
            coroutineScope {
                // The additions run on several IO threads at once
                val lock = Any()
                data.map {
                    async(Dispatchers.IO) {
                        synchronized(lock) {
                            sizeTotal += it.longSize
                        }
                    }
                }.awaitAll()
            }
        } catch (e: Exception) {
            LoggerUtil.e("getListFileSize, $e")
        }

        return sizeTotal
    }
}
