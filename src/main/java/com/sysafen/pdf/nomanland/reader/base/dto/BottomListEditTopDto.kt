/*
 * Holds a color, an edit type, a selection flag and a float value for a top-row item, and flattens
 * them into a Parcel. The values are written as int, enum name, 1/0 int and float. CREATOR reads
 * the same four values back in that order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

data class BottomListEditTopDto(
    var color: Int, var type: BottomListEditTypeDto, var isSelected: Boolean, var value: Float = 0f
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
        parcel.writeString(type.name)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeFloat(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BottomListEditTopDto> {
            override fun createFromParcel(parcel: Parcel): BottomListEditTopDto {
                // valueOf rebuilds the type from its stored name and throws
                // IllegalArgumentException if no constant matches.
                return BottomListEditTopDto(
                    parcel.readInt(),
                    BottomListEditTypeDto.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<BottomListEditTopDto?> {
                return arrayOfNulls(size)
            }
        }
    }

}
