/*
 * Pairs a LangItem with a mutable selection flag and parcels both, writing the item in its own
 * format and then the flag as an int.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

class LangDto(
    val data: LangItem,
    var isSelected: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LangDto> = object : Parcelable.Creator<LangDto> {
            // Reads in the order writeToParcel writes: the item first, then the flag, where any
            // nonzero int means selected.
            override fun createFromParcel(source: Parcel): LangDto = LangDto(LangItem.CREATOR.createFromParcel(source), source.readInt() != 0)
            override fun newArray(size: Int): Array<out LangDto?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest,flags)
        dest.writeInt(if (isSelected) 1 else 0)
    }
}
