package com.dortalor.android.sdk.data.dto.sdk.data

/**
 * A condition of the remote config: the user's [type] value ("day" since install or "session" count) compared by
 * [operator] with [compareValue], or looked up in [matchValues] ("contain" / "not contain").
 */
data class IKSdkConditionDto(
    var type: String? = null,
    var operator: String? = null,
    var compareValue: Long? = null,
    var matchValues: List<Long>? = null,
) : java.io.Serializable
