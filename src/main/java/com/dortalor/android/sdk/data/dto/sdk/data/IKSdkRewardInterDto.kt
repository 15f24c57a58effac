/*
 * Rewarded-interstitial config: the shared format fields plus a storage row id.
 */
package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

data class IKSdkRewardInterDto(
    var idAuto: Int
) : IKSdkBaseDto() {

    /**
     * The parcel form is this single int, so a round trip loses loadMode, maxQueue, label and
     * adapters.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(idAuto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IKSdkRewardInterDto> {
        override fun createFromParcel(parcel: Parcel): IKSdkRewardInterDto {
            return IKSdkRewardInterDto(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IKSdkRewardInterDto?> {
            return arrayOfNulls(size)
        }
    }

}
