/*
 * Stores one screen's banner ad setup as a Room row keyed by screenName, with the adsDetails list
 * saved through AdsDetailConverter. It is also Parcelable, so writeToParcel and the Parcel
 * constructor must keep one field order. The list travels as a count followed by each AdsDetail.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.meltato.android.sdk.model.converter.AdsDetailConverter

@Entity(tableName = "banner_ads_dto")
data class BannerAdsDto(
    @PrimaryKey
    @ColumnInfo(name = "screenName")
    val screenName: String,
    @ColumnInfo(name = "bannerAdsType")
    var bannerAdsType: String?,
    @TypeConverters(AdsDetailConverter::class)
    @ColumnInfo(name = "adsDetails")
    val adsDetails: List<AdsDetail>,
    @ColumnInfo(name = "loadCustomMode")
    val loadCustomMode: String?,
    @ColumnInfo(name = "loadCustomInAppMode")
    val loadCustomInAppMode: String?,
    @ColumnInfo(name = "isCollapseBanner")
    val isCollapseBanner: Boolean = false,
) : Parcelable {

    /**
     * Prints only adsDetails, so screenName and the mode fields do not show up in logs.
     */
    override fun toString(): String {
        return "name:$adsDetails"
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        mutableListOf<AdsDetail>().apply {
            // The count from writeToParcel decides how many AdsDetail records follow. A count of 2
            // reads two records back to back, and 0 yields an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(AdsDetail.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(screenName)
        parcel.writeString(bannerAdsType)
        parcel.writeInt(adsDetails.size)
        adsDetails.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(loadCustomMode)
        parcel.writeString(loadCustomInAppMode)
        // The flag goes out as 1 or 0, and the constructor turns any nonzero int back into true.
        parcel.writeInt(if (isCollapseBanner) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerAdsDto> {
        override fun createFromParcel(parcel: Parcel): BannerAdsDto {
            return BannerAdsDto(parcel)
        }

        override fun newArray(size: Int): Array<BannerAdsDto?> {
            return arrayOfNulls(size)
        }
    }
}
