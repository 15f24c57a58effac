/*
 * Wraps one integer id that round-trips through a Parcel: one int is written and one int is read,
 * so the creator restores an equal instance.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkMRECDto(
    var idAuto: Int
) : IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkMRECDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkMRECDto {
            return IKSdkMRECDto(parcel.readInt())
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<IKSdkMRECDto?> {
            return arrayOfNulls(size)
        }
    }

}
