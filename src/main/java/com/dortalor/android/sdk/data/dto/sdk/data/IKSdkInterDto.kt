/*
 * Parcels a single integer id: writeToParcel writes it, and the creator reads it back to rebuild
 * an equal data-class instance.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkInterDto(
    var idAuto: Int
) : IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkInterDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkInterDto {
            return IKSdkInterDto(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IKSdkInterDto?> {
            return arrayOfNulls(size)
        }
    }

}
