/*
 * Asks the ScreenshotRepository from getInstance to reset its screenshot state.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import com.sysafen.pdf.nomanland.reader.repository.ScreenshotRepository

fun resetScreenShot(context: Context) {
    val screenshotRepository: ScreenshotRepository = ScreenshotRepository.getInstance(context)
    screenshotRepository.resetScreenShot()
}
