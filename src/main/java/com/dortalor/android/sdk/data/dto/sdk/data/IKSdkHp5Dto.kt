/*
 * Parcels an id, an optional label and an optional list of nested items. The creator reads the
 * fields back in the order writeToParcel writes them, and hands each item to the nested type's own
 * parcel methods.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkHp5Dto(
    var idAuto: Int,
    var label: String? = "",
    val data: List<IKSdkProdHp5Dto>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
        dest.writeString(label)
        // Presence flag, then the size and each item
        if (data == null) {
            // A 0 flag on its own stands for null, so an empty list (flag 1, size 0) stays
            // distinct from null after a round trip.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(data.size)
            for (item in data) {
                item.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkHp5Dto> {
        override fun createFromParcel(parcel: Parcel): IKSdkHp5Dto {
            val idAuto = parcel.readInt()
            val label = parcel.readString()
            val data: ArrayList<IKSdkProdHp5Dto>?
            if (parcel.readInt() == 0) {
                data = null
            } else {
                val size = parcel.readInt()
                // Capacity comes from the stored size. Items are read in place, so each nested
                // createFromParcel must consume exactly what its writeToParcel wrote, or later
                // items are misread.
                data = ArrayList(size)
                for (i in 0 until size) {
                    data.add(IKSdkProdHp5Dto.CREATOR.createFromParcel(parcel))
                }
            }
            return IKSdkHp5Dto(idAuto, label, data)
        }

        override fun newArray(size: Int): Array<IKSdkHp5Dto?> {
            return arrayOfNulls(size)
        }
    }

}
