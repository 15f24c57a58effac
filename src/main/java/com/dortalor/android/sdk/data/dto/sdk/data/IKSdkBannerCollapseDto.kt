/*
 * Collapsible banner config: the shared format fields plus a storage row id.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkBannerCollapseDto(
    var idAuto: Int
) : IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads back exactly the one int that writeToParcel writes; the read order must match the
     * write order if more fields are ever parcelled.
     */
    companion object CREATOR : Parcelable.Creator<IKSdkBannerCollapseDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkBannerCollapseDto {
            return IKSdkBannerCollapseDto(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IKSdkBannerCollapseDto?> {
            return arrayOfNulls(size)
        }
    }

}
