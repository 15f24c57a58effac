/*
 * Holds one row of the full_ads_dto Room table and lets it pass through an Android Parcel.
 * writeToParcel writes the fields in a fixed order: the auto id, the four start/in-app strings, a
 * count followed by each FullAdsDetails record, then the two nullable custom strings. CREATOR
 * reads them back in that same order, so any field added or moved must change on both sides.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.meltato.android.sdk.model.converter.FullAdsDetailConverter

/**
 * Because autoGenerate is set, Room assigns idAuto on insert when it is 0. FullAdsDetailConverter
 * stores the whole details list in a single column.
 */
@Entity(tableName = "full_ads_dto")
data class FullAdsDto(
    @PrimaryKey(
        autoGenerate = true
    ) var idAuto: Int,
    @ColumnInfo(name = "startId") var startId: String,
    @ColumnInfo(name = "startAdsName") var startAdsName: String,
    @ColumnInfo(name = "inAppId") var inAppId: String,
    @ColumnInfo(name = "inAppAdsName") var inAppAdsName: String,
    @ColumnInfo(name = "fullAdsDetails")
    @TypeConverters(
        FullAdsDetailConverter::class
    ) var fullAdsDetails: ArrayList<FullAdsDetails>,
    @ColumnInfo(name = "customAppId") var customAppId: String?,
    @ColumnInfo(name = "customAppAdsName") var customAppAdsName: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(idAuto)
        out.writeString(startId)
        out.writeString(startAdsName)
        out.writeString(inAppId)
        out.writeString(inAppAdsName)
        // The count goes first so the reader knows how many detail records follow; with two
        // details this writes 2 and then two records.
        out.writeInt(fullAdsDetails.size)
        for (detailsBa in fullAdsDetails) {
            detailsBa.writeToParcel(out, flags)
        }
        out.writeString(customAppId)
        out.writeString(customAppAdsName)

    }

    companion object CREATOR : Parcelable.Creator<FullAdsDto> {
        override fun createFromParcel(input: Parcel): FullAdsDto {
            val idAuto = input.readInt()
            val startId = input.readString()
            val startAdsName = input.readString()
            val inAppId = input.readString()
            val inAppAdsName = input.readString()

            val sizeFullAds = input.readInt()
            // Each element reads its own record from the parcel, so the records come back in the
            // order they were written.
            val fullAdsDetails = MutableList(sizeFullAds) {
                FullAdsDetails.createFromParcel(input)
            }
            val customAppId = input.readString()
            val customAppAdsName = input.readString()
            // The four required strings were written from non-null fields, so the !! checks pass
            // for any parcel built by writeToParcel.
            return FullAdsDto(
                idAuto,
                startId!!,
                startAdsName!!,
                inAppId!!,
                inAppAdsName!!,
                ArrayList(fullAdsDetails),
                customAppId,
                customAppAdsName
            )
        }

        override fun newArray(size: Int): Array<FullAdsDto?> {
            return arrayOfNulls(size)
        }
    }
}
