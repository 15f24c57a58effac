/*
 * Sends one integer id across a Parcel and rebuilds it. idAuto is the only constructor property,
 * so equality and copy depend on that id alone.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkNativeFullScreenDto(
    var idAuto: Int
) : IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkNativeFullScreenDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkNativeFullScreenDto {
            // Reads back the one int that writeToParcel wrote.
            return IKSdkNativeFullScreenDto(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IKSdkNativeFullScreenDto?> {
            return arrayOfNulls(size)
        }
    }

}
