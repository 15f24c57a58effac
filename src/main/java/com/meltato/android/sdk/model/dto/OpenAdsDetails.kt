/*
 * Stores an ad configuration row for Room and passes it between Android components as a
 * Parcelable. It holds a list of item entries, two mode strings and an expiry string. The lookup
 * methods scan itemAds by screenName and return either the first match or every match in list
 * order. writeToParcel and Creator.createFromParcel must keep the same field order, because the
 * parcel carries no field names.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.meltato.android.sdk.model.converter.OpenAdsDetailConverter
import com.dortalor.android.sdk.data.dto.AdScriptName

@Entity(tableName = "open_ads_dto")
open class OpenAdsDetails(
    @PrimaryKey(autoGenerate = true) var idAuto: Int,
    @ColumnInfo(name = "item_ads")
    @TypeConverters(OpenAdsDetailConverter::class)
    var itemAds: List<OpenAdsItemDetails>,
    @ColumnInfo(name = "first_ads_mode")
    var firstAdsMode: String = "",
    @ColumnInfo(name = "in_app_ads_mode")
    var inAppAdsMode: String = "",
    @ColumnInfo(name = "expired_date")
    var expiredDate: String = ""
) : Parcelable {
    constructor() : this(0, listOf(), "normal", "normal")

    /**
     * Returns the first item whose screenName equals the START flow value, or null when no item
     * matches or itemAds is empty.
     */
    fun getAdsID(): OpenAdsItemDetails? {
        itemAds.forEach {
            if (it.screenName == AdScriptName.Flow.START.value) {
                return it
            }
        }
        return null
    }

    fun getAdsBid(): List<OpenAdsItemDetails> {
        val listResult = mutableListOf<OpenAdsItemDetails>()
        itemAds.forEach {
            if (it.screenName == "ads_bid") {
                listResult.add(it)
            }
        }
        return listResult
    }

    fun getAdsBidInApp(): List<OpenAdsItemDetails> {
        val listResult = mutableListOf<OpenAdsItemDetails>()
        itemAds.forEach {
            if (it.screenName == "ads_bid_inapp") {
                listResult.add(it)
            }
        }
        return listResult
    }

    /**
     * Uses the same filter as getAdsBid and also requires targetLowNetwork, so its result is
     * always a subset of getAdsBid in the same order.
     */
    fun getAdsBidLowNetwork(): List<OpenAdsItemDetails> {
        val listResult = mutableListOf<OpenAdsItemDetails>()
        itemAds.forEach {
            if (it.screenName == "ads_bid" && it.targetLowNetwork) {
                listResult.add(it)
            }
        }
        return listResult
    }

    fun getAdsInApp(): OpenAdsItemDetails? {
        itemAds.forEach {
            if (it.screenName == AdScriptName.Flow.IN_APP.value) {
                return it
            }
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(idAuto)
        // The count comes before the items so createFromParcel knows how many to read. With two
        // items the parcel holds the id, 2, the fields of both items, then the three strings.
        writeInt(itemAds.size)
        itemAds.forEach {
            it.writeToParcel(dest, flags)
        }
        writeString(firstAdsMode)
        writeString(inAppAdsMode)
        writeString(expiredDate)
    }

    class Creator : Parcelable.Creator<OpenAdsDetails> {
        override fun createFromParcel(parcel: Parcel): OpenAdsDetails {
            val id = parcel.readInt()
            val sizeItems = parcel.readInt()
            val listAds = mutableListOf<OpenAdsItemDetails>()
            for (item in 0 until sizeItems) {
                listAds.add(OpenAdsItemDetails.CREATOR.createFromParcel(parcel))
            }
            // Throws NullPointerException if the parcel holds a null string at this position.
            val firstAdsMode = parcel.readString()!!
            val inAppAdsMode = parcel.readString()!!
            val expiredDate = parcel.readString()!!
            return OpenAdsDetails(id, listAds, firstAdsMode, inAppAdsMode, expiredDate)
        }

        override fun newArray(size: Int): Array<OpenAdsDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenAdsDetails> = Creator()
    }
}
