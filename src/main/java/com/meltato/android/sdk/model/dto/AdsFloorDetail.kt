/*
 * Carries an ad id with its priority and an optional position through an Android Parcel; writing
 * and reading must keep the same order of id, priority, then position.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable

data class AdsFloorDetail(
    val idAds: String,
    val priority: Int,
    val position: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idAds)
        parcel.writeInt(priority)
        parcel.writeString(position)
    }

    companion object CREATOR : Parcelable.Creator<AdsFloorDetail> {
        /**
         * position is read without !!, so a null that was written for it comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): AdsFloorDetail {
            return AdsFloorDetail(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AdsFloorDetail?> {
            return arrayOfNulls(size)
        }
    }
}
