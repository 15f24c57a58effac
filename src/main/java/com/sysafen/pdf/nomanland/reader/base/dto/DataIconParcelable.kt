package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * Icon of a listed file: orgResId is an icon of the file's own (0 when it has none), drawable the
 * icon of its type. image is the one to show.
 */
data class DataIconParcelable(val orgResId: Int, val drawable: Int) : Parcelable {
    val image: Int
        get() = if (orgResId != 0) orgResId else drawable

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(orgResId)
        parcel.writeInt(drawable)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DataIconParcelable> {
        override fun createFromParcel(parcel: Parcel): DataIconParcelable =
            DataIconParcelable(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<DataIconParcelable?> = arrayOfNulls(size)
    }
}
