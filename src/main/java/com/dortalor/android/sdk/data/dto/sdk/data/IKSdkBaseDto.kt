package com.dortalor.android.sdk.data.dto.sdk.data

import android.os.Parcelable

/** One format's ad config from the remote config (sdk_data_inter, sdk_data_open, …): its networks in show order. */
abstract class IKSdkBaseDto : Parcelable {
    var loadMode: String? = null
    var maxQueue: Int? = null
    var label: String? = null
    var adapters: ArrayList<IKAdapterDto>? = null
}
