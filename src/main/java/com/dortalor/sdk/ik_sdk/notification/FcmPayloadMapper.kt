/*
 * Turns FCM intent extras into a string map for building notifications. It returns null when
 * SDKDataHolder.FFun.shouldIgnore rejects the lowercased value stored under the configured flag
 * key. Title, body and image come from the gcm.notification extras. The other entries are copied
 * from data keys, some of them named by SDKDataHolder.FFun.
 */
package com.dortalor.sdk.ik_sdk.notification

import android.os.Bundle
import com.dortalor.android.sdk.core.SDKDataHolder
import java.util.HashMap

/**
 * Maps FCM message data keys to a usable map, or returns null when the message's flag value is rejected.
 */
class FcmPayloadMapper(private val bundle: Bundle) {
    fun map(): Map<String, String?>? {
        // If getCFlag throws, an empty key is looked up. A missing value becomes an empty string
        // before lowercasing.
        if (SDKDataHolder.FFun.shouldIgnore(
                bundle.getString(
                    runCatching { SDKDataHolder.FFun.getCFlag() }.getOrNull().orEmpty(),
                    ""
                ).orEmpty()
                    .lowercase(),
                false
            )
        ) {
            return null
        }
        val fcmData: MutableMap<String, String?> = HashMap()
        // A missing title, body or image becomes an empty string, never null.
        fcmData["ik_hp_ntf_title"] =
            if (bundle.containsKey("gcm.notification.title")) bundle.getString("gcm.notification.title", "") else ""
        fcmData["ik_hp_ntf_des"] = bundle.getString("gcm.notification.body", "")
        fcmData["ik_hp_ntf_image"] = if (bundle.containsKey("gcm.notification.image")) bundle.getString("gcm.notification.image", "") else ""

        // Each runCatching block stops at its first failure and leaves that block's remaining keys
        // absent, while the other block still runs.
        runCatching {
            fcmData["ikn_f_fr"] = bundle.getString("from", "")
            fcmData[SDKDataHolder.FFun.getPassthroughKey()] =
                bundle.getString(SDKDataHolder.FFun.getPassthroughKey(), "")
            fcmData[SDKDataHolder.FFun.getPassthroughExtraKey()] =
                bundle.getString(SDKDataHolder.FFun.getPassthroughExtraKey(), "")
            // getLong yields 0 when the extra is absent or not a long, so sent_time is then "0".
            fcmData["sent_time"] = bundle.getLong("google.sent_time")
                .toString()
        }

        runCatching {
            fcmData[SDKDataHolder.FFun.getPassthroughDataKey()] =
                bundle.getString(SDKDataHolder.FFun.getPassthroughDataKey(), "")
            fcmData[runCatching { SDKDataHolder.FFun.getCTClKey() }.getOrNull().orEmpty()] =
                bundle.getString(runCatching { SDKDataHolder.FFun.getCTClKey() }.getOrNull().orEmpty(), "")
            fcmData["feature"] = bundle.getString("feature", "")
            fcmData["wait_unlock"] =
                bundle.getString("wait_unlock", "")
            fcmData["notify_send_id"] =
                bundle.getString("notify_send_id", "")
            fcmData["data_value"] =
                bundle.getString("data_value", "")
        }
        // The map is returned even if either block failed partway, so callers must allow for
        // missing keys.
        return fcmData
    }
}
