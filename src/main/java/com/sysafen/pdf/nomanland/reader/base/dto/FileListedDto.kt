/*
 * Describes a listed file entry with path, title, date, size, view type, filter value and
 * selection flag, and carries it through a Parcel. Fields are written and read in the same order.
 * The optional nested FileListedDto is preceded by a 0/1 marker. When present, it is written by
 * its own writeToParcel and read back through this same CREATOR, so a chain of nested entries
 * round-trips.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

data class FileListedDto(
    var pathString: String,
    val viewType: Int = 0,
    var title: String = "",
    var dateFile: Long = 0L,
    var isChecked: Boolean = false,
    var fileSize: Long = 0L,
    var filterValue: Int = 0,
    var resultBitmapValue: FileListedDto? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileListedDto> = object : Parcelable.Creator<FileListedDto> {
            override fun createFromParcel(parcel: Parcel): FileListedDto {
                return FileListedDto(
                    pathString = parcel.readString()!!,
                    viewType = parcel.readInt(),
                    title = parcel.readString()!!,
                    dateFile = parcel.readLong(),
                    isChecked = parcel.readInt() != 0,
                    fileSize = parcel.readLong(),
                    filterValue = parcel.readInt(),
                    resultBitmapValue = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The recursive call reaches CREATOR only when a parcel is read, by which
                        // time the field is already initialised.
                        CREATOR.createFromParcel(
                            parcel
                        )
                    }
                )
            }

            override fun newArray(size: Int): Array<FileListedDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pathString)
        dest.writeInt(viewType)
        dest.writeString(title)
        dest.writeLong(dateFile)
        dest.writeInt(if (isChecked) 1 else 0)
        dest.writeLong(fileSize)
        dest.writeInt(filterValue)
        // Example: an entry holding one nested entry writes its fields, marker 1, the nested
        // fields, then the nested entry's marker 0.
        if (resultBitmapValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            resultBitmapValue!!.writeToParcel(dest, flags)
        }
    }
}
