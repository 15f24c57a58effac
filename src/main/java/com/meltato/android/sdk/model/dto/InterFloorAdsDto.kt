/*
 * Holds one row of the inter_floor_dto table (a nullable list of AdsFloorDetail floors, a load
 * mode and an ads name) and converts it to and from a Parcel. Both sides follow the same field
 * order: id, list, loadMode, adsName.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.meltato.android.sdk.model.converter.BannerFloorDetailConverter

@Entity(tableName = "inter_floor_dto")
data class InterFloorAdsDto(
    @PrimaryKey(
        autoGenerate = true
    )
    var idAuto: Int,
    @ColumnInfo(name = "inters")
    @TypeConverters(
        BannerFloorDetailConverter::class
    )
    val inters: List<AdsFloorDetail>?,
    @ColumnInfo(name = "loadMode")
    val loadMode: String?,
    @ColumnInfo(name = "adsName")
    val adsName: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(idAuto)
        // A 0/1 flag comes before the list so that a null list and an empty one stay distinct:
        // null writes only 0, while an empty list writes 1 and then a size of 0.
        if (inters == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(inters.size)
            for (detailsBa in inters) {
                detailsBa.writeToParcel(out, flags)
            }
        }
        out.writeString(loadMode)
        out.writeString(adsName)
    }

    companion object CREATOR : Parcelable.Creator<InterFloorAdsDto> {
        override fun createFromParcel(input: Parcel): InterFloorAdsDto {
            val idAuto = input.readInt()
            // The flag read here decides whether a size and records follow; a 0 skips straight to
            // loadMode.
            val inters = if (input.readInt() == 0) null else {
                val sizeInter = input.readInt()
                MutableList(sizeInter) {
                    AdsFloorDetail.createFromParcel(input)
                }
            }
            val loadMode = input.readString()
            val adsName = input.readString()
            return InterFloorAdsDto(
                idAuto, inters, loadMode, adsName
            )
        }

        override fun newArray(size: Int): Array<InterFloorAdsDto?> {
            return arrayOfNulls(size)
        }
    }
}
