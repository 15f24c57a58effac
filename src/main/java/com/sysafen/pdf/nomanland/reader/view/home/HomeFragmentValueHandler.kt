/*
 * Turns results from several HomeFragment callbacks into UI updates, view-model loads, saved
 * preferences and tracking events. The integer classId, fixed at construction, picks the branch.
 * Each call casts the incoming value to the type its branch expects, then works through the
 * fragment's binding, view model and helpers. Calls on the binding are null-safe, so they do
 * nothing once the view is gone. Branch 8 also schedules the periodic file reminder and reports
 * the first file-load time, while the fallback branch saves a theme choice and asks for
 * confirmation.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import android.os.Bundle
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.DarkModeType
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.notify.workmanager.FileNotifyWorker
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDialog
import com.sysafen.pdf.nomanland.reader.view.screenshot.ImageTypeFragment
import java.util.concurrent.TimeUnit

// One class serving several HomeFragment callbacks; classId selects which one runs.
class HomeFragmentValueHandler(val fragment: HomeFragment, val classId: Int) :
    Function1<Any?, Unit> {
    /**
     * value's runtime type depends on classId; a mismatched argument throws ClassCastException at the
     * cast.
     */
    override fun invoke(value: Any?) {
        // Ids 0 to 8 have their own branches; any other id, negative ones included, falls to the
        // theme branch, which expects a DarkModeType.
        when (classId) {
            0 -> {
                val color = value as Int
                // A detached fragment has no context, so the status bar update is skipped
                // entirely.
                if (fragment.context == null) {
                    return
                }
                fragment.activity?.window?.statusBarColor = color
                // The icon reset runs only in light mode; in dark mode only the colour is applied.
                if (!UtilsApp.isInDarkMode) {
                    fragment.handleResetIconOnTabChange()
                }
            }

            1 -> {
                val path = value as List<String>
                // Bundle.putStringArrayList needs an ArrayList, so the incoming List is copied
                // into one; an empty list still opens the screen, with no paths.
                val paths = ArrayList<String>()
                paths.addAll(path)
                val bundle = Bundle().also {
                    it.putStringArrayList("KEY_PATH", paths)
                }
                val imageTypeFragment = ImageTypeFragment()
                imageTypeFragment.arguments = bundle
                fragment.pushScreen(imageTypeFragment, "javaClass")

                // The suggestion bar is hidden once the image screen is pushed; branch 2 is what
                // shows it again.
                fragment.mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBar?.gone()
            }

            2 -> {
                val pair: Pair<Any?, Any?> = value as Pair<Any?, Any?>

                // A blank first element ends the call before anything changes, so the bar keeps
                // whatever visibility it had.
                if ((pair.first as CharSequence).isBlank())
                    return

                fragment.mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBar?.visible()

                val imgLink = pair.first as String
                fragment.mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBarImg?.let {
                    Glide.with(fragment).load(imgLink).into(it)
                }
                fragment.mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBarTv?.text =
                    pair.first as CharSequence

                // A serialisation failure and a blank result are treated alike: nothing is saved,
                // though the bar has already been shown and filled.
                var json: String
                try {
                    json = Gson().toJson(pair)
                } catch (_: Exception) {
                    json = ""
                }

                if (json.isBlank()) return

                // The JSON of the whole pair overwrites any earlier value under this key.
                CommonSharedPreferences.getInstance().putString("suggest_screen_shoot", json)

            }

            3 -> {
                val adView = value as IkmWidgetAdView
                if (!UtilsApp.isInternetAvailable(fragment.context)) {
                    // HomeFragmentRunnable id 3 is posted only when offline, and only if
                    // initAdsView returns a view.
                    fragment.initAdsView()?.post(HomeFragmentRunnable(fragment, 3))
                }
            }

            4 -> {
                val adView = value as IkmWidgetAdView
            }

            5 -> {
                val pickFilesResultRecent = value as ArrayList<FileDocDto>
                // Recent files here and favourites in branch 6 go straight to the shared view
                // model before the loading indicator is cleared.
                fragment.mShareDataViewModel.loadListRecent(pickFilesResultRecent)
                fragment.hideLoading()
            }

            6 -> {
                val pickFilesResultFavor = value as ArrayList<FileDocDto>
                fragment.mShareDataViewModel.loadListFavorite(pickFilesResultFavor)
                fragment.hideLoading()
            }

            7 -> {
                val asyncTaskResult = value as AsyncTaskResultKotlin<Boolean?>
                fragment.hideLoading()
                if (asyncTaskResult.result == true) fragment.showDialogSuccess(R.string.txt_delete_file_success)
                else fragment.showDialogError(R.string.unknown_error)
                // Data reloads after the message is shown.
                fragment.reloadCurrentData(500)
            }

            8 -> {
                val pickFilesResult = value as ArrayList<Pair<FileType, ArrayList<FileDocDto>>>
                fragment.mShareDataViewModel.loadFileList(pickFilesResult)
                fragment.context?.let { context ->
                    try {
                        val data = Data.Builder().build()
                        // File reminder every 8 hours, first run 6 hours from now.
                        val request = PeriodicWorkRequest.Builder(
                            FileNotifyWorker::class.java, 8, TimeUnit.HOURS
                        )
                            .setInputData(data)
                            .setInitialDelay(6, TimeUnit.HOURS)
                            .build()
                        // With KEEP, an already queued work of the same name is left as is and
                        // this request is dropped, so repeated loads neither duplicate the
                        // reminder nor restart its 6-hour delay.
                        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                            FileNotifyWorker::class.java.name,
                            ExistingPeriodicWorkPolicy.KEEP,
                            request
                        )
                        TrackingCustom.trackingNotifyEvent(context, "pre_show", "notify_file")
                    } catch (e: Exception) {
                        // Scheduling and tracking errors are only logged; the file list has
                        // already been handed to the view model.
                        e.printStackTrace()
                    }

                }
                fragment.hideLoading()

                // Timing is reported once per fragment. An empty result returns without setting
                // the flag, so a later non-empty load is still measured.
                if (fragment.wasTrackingLoadFile || pickFilesResult.isNullOrEmpty()) {
                    return
                }
                // loadFilesTime holds the start timestamp up to here and is replaced by the
                // elapsed milliseconds; for example, 2345 ms is reported as 2.3450 seconds.
                fragment.loadFilesTime = System.currentTimeMillis() - fragment.loadFilesTime
                val loadTime =
                    String.format("%.4f", (fragment.loadFilesTime.toDouble()) / 1_000.0)
                TrackingCustom.trackingHomeAction(
                    fragment.context,
                    "finish_load_file",
                    "loading_time" to loadTime
                )
                fragment.wasTrackingLoadFile = true
            }
            else -> {
                val type = value as DarkModeType
                TrackingCustom.trackingAction(
                    fragment.context, "fm_select_theme", "select_theme_${type.name}"
                )
                // The theme is saved before the dialog appears, so it is kept whether the user
                // confirms or cancels.
                CommonSharedPreferences.getInstance().putInt("KEY_DARK_MODE", type.value)
                val title = fragment.getStringRes(R.string.txt_dark_mode)
                ConfirmDialog().apply {
                    actionFirst =
                        CommonAction(fragment.getStringRes(R.string.cancel))
                    actionEnd = CommonAction(
                        fragment.getStringRes(R.string.ok),
                        HomeFragmentAction(fragment, 1)
                    )

                    this.title = title
                    message = fragment.getStringRes(R.string.text_confirm_exit)
                    // return@apply leaves only the apply block, so show is skipped when the
                    // activity is missing or finishing, or the title is blank.
                    if (fragment.activity == null || fragment.activity?.isFinishing == true || title.isBlank()) return@apply
                    show(fragment.activity?.supportFragmentManager)
                }
            }
        }
    }
}
