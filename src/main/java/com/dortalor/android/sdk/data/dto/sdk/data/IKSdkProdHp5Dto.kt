package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcel
import android.os.Parcelable

/** One screen's entry of the H5 ad config (ik_sdk_hp5_config): its format and whether the ad shows there. */
data class IKSdkProdHp5Dto(
    var screenName: String? = null,
    var adFormat: String? = null,
    var enable: Boolean? = null,
) : Parcelable {
    /** The condition (ConditionEvaluator) under which the screen's H5 ad shows (NativeConnector.checkProdCondition). */
    var condition: IKSdkConditionDto? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screenName)
        dest.writeString(adFormat)
        dest.writeValue(enable)
        dest.writeValue(condition)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<IKSdkProdHp5Dto> {
        override fun createFromParcel(parcel: Parcel): IKSdkProdHp5Dto =
            IKSdkProdHp5Dto(parcel.readString(), parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as Boolean?).apply {
                condition = parcel.readValue(IKSdkConditionDto::class.java.classLoader) as IKSdkConditionDto?
            }

        override fun newArray(size: Int): Array<IKSdkProdHp5Dto?> = arrayOfNulls(size)
    }
}
