/*
 * Carries a title, message, image URL, target screen name and a list of pairs as a Parcelable.
 * writeToParcel writes the four strings, then the list size, then each pair serialized.
 * createFromParcel reads them back in exactly that order, so both must change together.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class NotifyFCMDto(
    var title: String,
    var message: String,
    var imageUrl: String,
    var openScreen: String,
    var data: ArrayList<Pair<*, *>>
    ) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotifyFCMDto> = object : Parcelable.Creator<NotifyFCMDto> {
            override fun createFromParcel(source: Parcel): NotifyFCMDto {
                val title = source.readString()!!
                val message = source.readString()!!
                val imageUrl = source.readString()!!
                val openScreen = source.readString()!!
                // The count written ahead of the pairs tells how many serialized entries follow;
                // it also presizes the list.
                val size = source.readInt()
                val data = ArrayList<Pair<*, *>>(size).apply {
                    repeat(size) {
                        // Each entry comes back through Java serialization and is cast to Pair, so
                        // both parts of every pair must be Serializable when written.
                        add(source.readSerializable() as Pair<*, *>)
                    }
                }
                return NotifyFCMDto(title, message, imageUrl, openScreen, data)
            }

            override fun newArray(size: Int): Array<out NotifyFCMDto?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(imageUrl)
        dest.writeString(openScreen)
        dest.writeInt(data.size)
        data.forEach {
            dest.writeSerializable(it)
        }
    }
}
