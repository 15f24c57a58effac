package com.dortalor.sdk.ik_sdk.widget

import android.view.LayoutInflater
import kotlinx.coroutines.CoroutineScope

/**
 * Khởi tạo layout XML cho quảng cáo widget.
 *
 * Reset trạng thái cũ, kiểm tra layoutRes hợp lệ,
 * rồi inflate layout vào ViewGroup.
 *
 * @see WidgetAdController
 */
internal class LayoutInflateTask(
    private val banner: WidgetAdController
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val ctx = banner.context ?: return

        // Reset trạng thái trước khi inflate mới
        WidgetAdController.resetState(banner)

        // A layoutRes of -1 means there is no layout. State is still reset above, but nothing is
        // inflated.
        if (banner.layoutRes == -1) {
            return
        }

        banner.prepare()
        // attachToRoot is true, so the inflated view is added straight into container.
        LayoutInflater.from(ctx).inflate(banner.layoutRes, banner.container, true)
    }
}
