package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * One screen's full-screen ad entry of the older SDK's config (FullAdsDto keeps a list of them). Written from its
 * callers: FullAdsDto parcels each entry, SDKBaseController reads whether the screen's ads are enabled.
 */
data class FullAdsDetails(
    var enableAds: Boolean = true
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enableAds) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FullAdsDetails> {
        override fun createFromParcel(input: Parcel): FullAdsDetails {
            return FullAdsDetails(input.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FullAdsDetails?> {
            return arrayOfNulls(size)
        }
    }
}
