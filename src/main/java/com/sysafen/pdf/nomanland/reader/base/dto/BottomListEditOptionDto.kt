/*
 * Describes one option in a bottom edit list (title, selection flag, action type, icon and color
 * resource ids) and lets it cross Android Parcels. writeToParcel writes the eight fields in
 * constructor order, and CREATOR reads them back in that same order. Any change to one side must
 * be mirrored on the other.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable
import com.sysafen.pdf.nomanland.reader.R

data class BottomListEditOptionDto(
    var title: String,
    var isSelected: Boolean = false,
    var typeAction: BottomListEditTypeDto,
    var iconNormal: Int = -1,
    var iconSelected: Int = -1,
    var colorNormal: Int = R.color.color_tab_normal,
    var colorSelected: Int = R.color.color_base_blue,
    var colorTintSelected: Int = R.color.color_base_blue,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0 and read back as
        // readInt() != 0.
        parcel.writeInt(if (isSelected) 1 else 0)
        // The enum travels by its constant name, so renaming a constant breaks parcels written
        // before the rename.
        parcel.writeString(typeAction.name)
        // The icon fields keep their -1 default through the parcel unchanged.
        parcel.writeInt(iconNormal)
        parcel.writeInt(iconSelected)
        parcel.writeInt(colorNormal)
        parcel.writeInt(colorSelected)
        parcel.writeInt(colorTintSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BottomListEditOptionDto> {
            override fun createFromParcel(parcel: Parcel): BottomListEditOptionDto {
                // Arguments are positional and must follow the write order; readString()!! throws
                // if title or type was null, and valueOf throws on an unknown name.
                return BottomListEditOptionDto(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    BottomListEditTypeDto.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<BottomListEditOptionDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
