/*
 * Moves one integer id through a Parcel. The single readInt must match the single writeInt, or
 * values that follow in a shared parcel would be misread.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkNativeDto(
    var idAuto: Int
): IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    /**
     * No special objects such as file descriptors are flattened.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<IKSdkNativeDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkNativeDto {
            return IKSdkNativeDto(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IKSdkNativeDto?> {
            return arrayOfNulls(size)
        }
    }

}
