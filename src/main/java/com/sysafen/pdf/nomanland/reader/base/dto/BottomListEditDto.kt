/*
 * Holds a selectable list entry with a title, an action type, icon and color resource ids and a
 * list of options, and carries it through an Android Parcel by hand. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, or every later value shifts. The
 * options travel as a count followed by each option's own parcel form.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable
import com.sysafen.pdf.nomanland.reader.R

data class BottomListEditDto(
    var title: String,
    var isSelected: Boolean = false,
    var typeAction: BottomListEditTypeDto,
    var iconNormal: Int = -1,
    var iconSelected: Int = -1,
    var colorNormal: Int = R.color.color_tab_normal,
    var colorSelected: Int = R.color.color_base_blue,
    var colorTintSelected: Int = R.color.color_base_blue,
    var listOption: ArrayList<BottomListEditOptionDto> = ArrayList(),
) : Parcelable {

    constructor(`in`: Parcel) : this(
        `in`.readString() as String,
        `in`.readInt() != 0,
        BottomListEditTypeDto.valueOf(`in`.readString() as String),
        `in`.readInt(),
        `in`.readInt(),
        `in`.readInt(),
        `in`.readInt(),
        `in`.readInt(),
        arrayListOf<BottomListEditOptionDto>().apply {
            // The count comes first, so a stored 2 makes exactly two createFromParcel calls that
            // consume the parcel in sequence.
            val size = `in`.readInt()
            repeat(size) {
                add(BottomListEditOptionDto.CREATOR.createFromParcel(`in`))
            }
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(typeAction.name)
        dest.writeInt(iconNormal)
        dest.writeInt(iconSelected)
        dest.writeInt(colorNormal)
        dest.writeInt(colorSelected)
        dest.writeInt(colorTintSelected)
        // The size goes before the elements so the reader knows how many options to read back.
        dest.writeInt(listOption.size)
        listOption.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable framework needs
         * to find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BottomListEditDto> = object : Parcelable.Creator<BottomListEditDto> {
            override fun createFromParcel(`in`: Parcel): BottomListEditDto {
                return BottomListEditDto(`in`)
            }

            override fun newArray(size: Int): Array<BottomListEditDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
