/*
 * Room converter, registered as a provided instance, storing DataIconParcelable as a Gson JSON
 * string.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.sysafen.pdf.nomanland.reader.R

@ProvidedTypeConverter
class DataIconConverter {
    @TypeConverter
    fun toOpenMode(value: String) = try {
        Gson().fromJson(value, DataIconParcelable::class.java)
    } catch (e: Exception) {
        // Unparseable JSON falls back to an object built from 0 and the ic_other drawable.
        DataIconParcelable(0, R.drawable.ic_other)
    }

    @TypeConverter
    fun toValue(mode: DataIconParcelable?) =
        try {
            Gson().toJson(mode)
        } catch (e: Exception) {
            ""
        }
}
