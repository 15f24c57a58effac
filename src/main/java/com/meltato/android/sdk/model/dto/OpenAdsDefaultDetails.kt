/*
 * Stores a default open-ads entry, a validDate string and an ads name, as a Room row and as a
 * Parcel payload made of exactly those two strings in that order.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "open_ads_default_dto")
data class OpenAdsDefaultDetails(
    @ColumnInfo(name = "validDate")
    var validDate: String,
    @ColumnInfo(name = "adsName")
    var adsName: String = ""
) : OpenAdsDetails() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(validDate)
        out.writeString(adsName)

    }

    companion object CREATOR : Parcelable.Creator<OpenAdsDefaultDetails> {
        override fun createFromParcel(input: Parcel): OpenAdsDefaultDetails {
            val validDate = input.readString()
            val adsName = input.readString()
            // Both strings are written from non-null fields, so the !! checks hold for parcels
            // made by writeToParcel.
            return OpenAdsDefaultDetails(validDate!!, adsName!!)
        }

        override fun newArray(size: Int): Array<OpenAdsDefaultDetails?> {
            return arrayOfNulls(size)
        }
    }
}
