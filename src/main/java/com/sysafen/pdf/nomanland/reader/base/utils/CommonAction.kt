/*
 * Pairs a button label with a click lambda so it can travel in a Bundle; the lambda lives only in
 * the in-memory object.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.os.Parcel
import android.os.Parcelable

class CommonAction(
    var title: String? = null,
    var action: (() -> Unit)? = null
) : Parcelable {
    // Only the title is parcelled; a restored action does nothing
    constructor(parcel: Parcel) : this(parcel.readString(), {})
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through the static field named CREATOR, which a
     * companion object with that name provides.
     */
    companion object CREATOR : Parcelable.Creator<CommonAction> {
        override fun createFromParcel(parcel: Parcel): CommonAction {
            return CommonAction(parcel)
        }

        override fun newArray(size: Int): Array<CommonAction?> {
            return arrayOfNulls(size)
        }
    }
}
