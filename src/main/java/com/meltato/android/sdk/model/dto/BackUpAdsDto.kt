/*
 * Holds a backup ad's name and id and makes the pair Parcelable, with CREATOR rebuilding it
 * through the Parcel constructor.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable

data class BackUpAdsDto(
    val adsName: String = "",
    val idAds: String = "",
) : Parcelable {

    /**
     * Reads adsName and then idAds, the same order writeToParcel writes them; the !! throws if
     * either slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adsName)
        parcel.writeString(idAds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BackUpAdsDto> {
        override fun createFromParcel(parcel: Parcel): BackUpAdsDto {
            return BackUpAdsDto(parcel)
        }

        override fun newArray(size: Int): Array<BackUpAdsDto?> {
            return arrayOfNulls(size)
        }

    }
}
