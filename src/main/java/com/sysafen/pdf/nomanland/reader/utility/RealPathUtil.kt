/*
 * Looks up the "_data" column for a content URI and returns the first row's value. It returns null
 * when the query yields no cursor or no rows, or when it fails, including for a null uri, whose !!
 * throws inside the try. The cursor is closed in every case.
 */
package com.sysafen.pdf.nomanland.reader.utility

import android.content.Context
import android.database.Cursor
import android.net.Uri

object RealPathUtil {

    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor : Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri!!,
                projection,
                selection,
                selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

}
