package com.sysafen.pdf.nomanland.reader.notify.screenshot

/** The "from" values the local notifications put on the splash intent (SplashNotification reads them). */
object NotificationConstant {
    const val NOTIFY_SCREENSHOT = "notify_screenshot"
}
