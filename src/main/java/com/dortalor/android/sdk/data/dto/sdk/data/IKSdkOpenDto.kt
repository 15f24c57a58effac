/*
 * Serializes a single integer id to a Parcel and back. Writing and reading each consume exactly
 * one int, which leaves the parcel positioned for whatever follows.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkOpenDto(
    var idAuto: Int
) : IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkOpenDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkOpenDto {
            return IKSdkOpenDto(parcel.readInt())
        }

        /**
         * Creates a null-filled array with size entries.
         */
        override fun newArray(size: Int): Array<IKSdkOpenDto?> {
            return arrayOfNulls(size)
        }
    }

}
