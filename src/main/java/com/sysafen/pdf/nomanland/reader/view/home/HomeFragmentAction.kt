/*
 * Each class here is a small, reusable action or callback bound to a HomeFragment, and the Int
 * classId fixed at construction selects which behaviour it runs. This one is a no-argument action:
 * 0 opens the file list, 1 restarts into the splash screen after a language change, 2 and 3 log
 * the exit dialog's buttons (3 also closes the task), 4 starts the Android 11 storage flow, and
 * any other id requests write-storage permission. Cases 4 and the default set
 * isRequestPmsFromStorage before asking; HomeFragmentResultCallback id 1 reads and clears that
 * flag.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.view.file.TotalFileFragment
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct

class HomeFragmentAction(private val fragment: HomeFragment, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // The "convert" flag is false, so TotalFileFragment opens as a plain file list;
                // HomeFragmentResultCallback pushes the same screen with the same argument.
                fragment.pushScreen(TotalFileFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("convert", false)
                    }
                }, TotalFileFragment::class.java.name)
            }
            1 -> {
                // The language context is switched before the splash activity starts, so the new
                // activity is created under it.
                MyApp.getInstance().changeLanguageContext()
                fragment.apply {
                    activity?.apply {
                        startActivity(
                            Intent(
                                MyApp.context(),
                                SplashAct::class.java
                            ).also {
                                // This extra tells SplashAct that the launch comes from a language
                                // change rather than a cold start.
                                it.putExtra("KEY_FROM_SCREEN_SPLASH", "change_language")
                            }
                        )
                    }
                    // finishAffinity finishes this activity and those below it with the same
                    // affinity, leaving the new splash activity in their place.
                    activity?.finishAffinity()
                }
            }
            2 -> {
                TrackingCustom.trackingHomeAction(fragment.context, "exit_dialog_click_cancel")
            }
            3 -> {
                TrackingCustom.trackingHomeAction(fragment.context, "exit_dialog_click_exit")
                // If finishAffinity throws, only the current activity is finished instead.
                try {
                    fragment.activity?.finishAffinity()
                } catch (e: Exception) {
                    fragment.activity?.finish()
                }
            }
            4 -> {
                fragment.isRequestPmsFromStorage = true
                fragment.requestAndroid11StorePms()
            }
            else -> {
                fragment.isRequestPmsFromStorage = true
                TrackingCustom.trackingAction(
                    fragment.context,
                    fragment.screenName,
                    "request_pms_write_storage"
                )
                // When the launcher is null, nothing is requested, yet the flag set above stays
                // true.
                fragment.requestStorePmsLauncher?.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        }
    }
}
