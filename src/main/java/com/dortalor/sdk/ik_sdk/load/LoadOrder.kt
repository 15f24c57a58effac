package com.dortalor.sdk.ik_sdk.load

/** How a network loader goes through an adapter's units (the format config's loadMode). */
enum class LoadOrder(val value: String) {
    /** One unit after the other by adPriority, until one fills. */
    SEQUENTIALLY("sequentially"),

    /** All units at once; the first fill wins. */
    PRIORITY("priority");

    companion object {
        /** A missing or unknown mode loads sequentially. */
        fun from(value: String?): LoadOrder = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: SEQUENTIALLY
    }
}
