/*
 * Pairs a file path with a Long modifyTime and passes them through a Parcel, writing the path
 * first and then the Long.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

data class ItemSignerDto(
    val filePath: String,
    val modifyTime: Long,
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes. A null path throws on !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeLong(modifyTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemSignerDto> {
        override fun createFromParcel(parcel: Parcel): ItemSignerDto {
            return ItemSignerDto(parcel)
        }

        override fun newArray(size: Int): Array<ItemSignerDto?> {
            return arrayOfNulls(size)
        }
    }

}
