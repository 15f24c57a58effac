/*
 * Holds a file's path, name, type code, size and date values, and moves them through a Parcel.
 * writeToParcel and the Parcel constructor use the same seven-field order. Any new field must go
 * in at the same position on both sides.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

data class FileRecentDto(
    var path: String,
    var name: String,
    var fileType: Int = 0,
    var date: Long = 0L,
    var longSize: Long = 0L,
    var uriString: String = "",
    var dateOpen: Long = 0
) : Parcelable {
    /**
     * The no-argument form sets every string to empty and every number to zero.
     */
    constructor() : this("", "", 0, 0L, 0L, "", 0)

    /**
     * Reads String, String, Int, Long, Long, String, Long in that order. A null string fails on
     * !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeInt(fileType)
        parcel.writeLong(date)
        parcel.writeLong(longSize)
        parcel.writeString(uriString)
        parcel.writeLong(dateOpen)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileRecentDto> {
        override fun createFromParcel(parcel: Parcel): FileRecentDto {
            return FileRecentDto(parcel)
        }

        override fun newArray(size: Int): Array<FileRecentDto?> {
            return arrayOfNulls(size)
        }
    }
}
