/*
 * Rewarded-ad format config: the shared fields plus a storage row id.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

/**
 * copy() and the componentN functions cover idAuto only, so a copy starts with null loadMode,
 * maxQueue, label and adapters.
 */
data class IKSdkRewardDto(
    var idAuto: Int
) : IKSdkBaseDto() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkRewardDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkRewardDto {
            return IKSdkRewardDto(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IKSdkRewardDto?> {
            return arrayOfNulls(size)
        }
    }

}
