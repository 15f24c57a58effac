/*
 * Groups FileChildListDto items under a view type, title, date text and path, and flattens the
 * group into a Parcel. The child list is written as a count followed by each child's own
 * writeToParcel output. The Parcel constructor reads that count and calls FileChildListDto.CREATOR
 * that many times. Both sides therefore depend on the child keeping its own reads and writes in
 * step.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class HomeListDto(
    val viewType: Int = 0,
    var title: String = "",
    var dateString: String = "",
    var listChild: ArrayList<FileChildListDto> = arrayListOf(),
    val pathString: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        kotlin.run {
            // This is the size written by writeToParcel. For example, 2 means two child records
            // follow, and 0 gives an empty list.
            val count = parcel.readInt()
            val list = ArrayList<FileChildListDto>(count)
            for (i in 0 until count) {
                list.add(FileChildListDto.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(viewType)
        parcel.writeString(title)
        parcel.writeString(dateString)
        // The size goes first so the reader knows how many children to rebuild before reading
        // pathString.
        parcel.writeInt(listChild.size)
        listChild.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(pathString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeListDto> {
        override fun createFromParcel(parcel: Parcel): HomeListDto {
            return HomeListDto(parcel)
        }

        override fun newArray(size: Int): Array<HomeListDto?> {
            return arrayOfNulls(size)
        }
    }
}
