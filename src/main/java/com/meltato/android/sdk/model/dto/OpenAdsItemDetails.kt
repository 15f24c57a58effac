/*
 * Describes one ad entry and writes it to a Parcel field by field, storing each Boolean as 1 or 0.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * screenName decides which OpenAdsDetails lookup returns this entry, and targetLowNetwork only
 * matters for entries named ads_bid.
 */
data class OpenAdsItemDetails(
    var enableAds: Boolean = false,
    var adsName: String = "",
    var idAds: String = "",
    var screenName: String = "",
    var priority: Int = 0,
    var targetLowNetwork: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (enableAds) 1 else 0)
        writeString(adsName)
        writeString(idAds)
        writeString(screenName)
        writeInt(priority)
        writeInt(if (targetLowNetwork) 1 else 0)
    }

    class Creator : Parcelable.Creator<OpenAdsItemDetails> {
        /**
         * Kotlin evaluates these arguments left to right, so the reads follow the write order. Any
         * nonzero int reads back as true, and each readString!! throws on a null.
         */
        override fun createFromParcel(parcel: Parcel): OpenAdsItemDetails = OpenAdsItemDetails(
            parcel.readInt() != 0, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<OpenAdsItemDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenAdsItemDetails> = Creator()
    }
}
