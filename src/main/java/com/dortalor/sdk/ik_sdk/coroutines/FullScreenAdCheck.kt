package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.reward.RewardAdManager

/**
 * Kiểm tra full screen ad có đang hiển thị không.
 * Trả về false nếu không lấy được Activity hiện tại.
 * Check 1: Bất kỳ controller full screen nào đang showing không
 * Check 2: Tên class của Activity hiện tại có chứa tên nào trong FullScreenActivityNames không
 */
internal class FullScreenAdCheck(private val logger: (String) -> Unit) {

    suspend fun check(): Boolean {
        val containAdsActivity = try {
            ActivityTracker.currentActivity
        } catch (_: Throwable) {
            null
        }
        logger("isFullScreenAdShowing:containAdsActivity name=${containAdsActivity}")

        // Without a current Activity the result is false, even if a controller reports an ad
        // showing.
        if (containAdsActivity == null) return false

        // The controllers are checked first, and the name scan runs only when none of them reports
        // showing (app-open shows set AdManager's flag too).
        val controllerAdShowing = AdManager.isShowing ||
            RewardAdManager.instance.isAdShowing()

        logger("isFullScreenAdShowing:controllerAdShowing=${controllerAdShowing}")

        if (controllerAdShowing) return true

        var containFullScreenContainActivity = false
        val iterator = FullScreenActivityNames.getNames().iterator()
        // This is a case-insensitive substring match, so a name found anywhere in the class name
        // counts. A throwing or null element ends the scan with no further match.
        while (iterator.hasNext()) {
            // Dừng duyệt nếu không đọc được phần tử tiếp theo
            val name = runCatching { iterator.next() }.getOrNull() ?: break
            if (containAdsActivity.javaClass.name.contains(name, ignoreCase = true)) {
                containFullScreenContainActivity = true
                break
            }
        }
        logger("isFullScreenAdShowing:activityFound=${containFullScreenContainActivity}")

        return containFullScreenContainActivity
    }
}
