package com.dortalor.android.sdk.data.dto.sdk.data

/** One ad network of a format's config, with its ad units; a higher showPriority is tried first. */
data class IKAdapterDto(
    var adNetwork: String? = null,
    var showPriority: Int? = null,
    var enable: Boolean? = null,
    var adData: ArrayList<IKAdUnitDto>? = null,
    /** True keeps the network out of a widget's load-and-show (its ads are only shown once preloaded). */
    var disableLoadAndShow: Boolean? = null,
    /** The widget variant the adapter serves in a shared config (e.g. "inline" in the collapse-custom one). */
    var customTag: String? = null,
)
