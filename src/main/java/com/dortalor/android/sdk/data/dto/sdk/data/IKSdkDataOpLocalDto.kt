/*
 * Writes an integer id and a date string to a Parcel, and the creator reads them back in that same
 * order.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkDataOpLocalDto(
    var idAuto: Int,
    var validDate: String
) : IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
        dest.writeString(validDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkDataOpLocalDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkDataOpLocalDto {
            // Reads must follow the write order; a null string in the second slot makes the
            // non-null assertion throw.
            return IKSdkDataOpLocalDto(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<IKSdkDataOpLocalDto?> {
            return arrayOfNulls(size)
        }
    }

}
