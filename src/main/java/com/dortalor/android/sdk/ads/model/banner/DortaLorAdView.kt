/*
 * Banner container that checks its ad unit, launches a load on the main thread and drives a
 * refresh timer from window lifecycle events. loadAd clears isLoaded and the manager's last error
 * before handing impl and itself to LoadAdAction. initRefresh starts a timer only once isLoaded is
 * true and the view is visible and attached. Detaching cancels the timer, losing window focus
 * pauses an unfinished one, and regaining focus resumes a paused one. Measured height is capped at
 * 56dp.
 */
package com.dortalor.android.sdk.ads.model.banner

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdListener
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.sdk.ads.AdLogger
import com.dortalor.sdk.ads.AdManagerProvider
import com.dortalor.sdk.ads.AdViewLayoutParams
import com.dortalor.sdk.ads.AdViewListener
import com.dortalor.sdk.ads.CountDownTimer
import com.dortalor.sdk.ads.LoadAdAction
import com.dortalor.sdk.ads.RefreshCountDownTimer
import com.dortalor.sdk.ads.ScreenMetrics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class DortaLorAdView(context: Context) : FrameLayout(context) {

    init {
        // Any exception from creating the layout params is swallowed, so construction still
        // succeeds if that creation throws.
        runCatching {
            layoutParams = AdViewLayoutParams.create(context)
        }
    }

    var adListener: DortaLorAdListener? = null
    var adUnitId = ""
    var networkName = ""
    var revenue = 0.0
    var adId = ""
    @JvmField
    internal var isRecall = false
    @JvmField
    internal var isLoaded = false
    val currentAdListener: DortaLorAdListener = AdViewListener(this)
    private var impl = AdManagerProvider.create()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Orientation is captured once at construction, and onConfigurationChanged compares against
     * this value rather than the last one seen.
     */
    private val currentOrientation = context.resources.configuration.orientation
    // AdView methods
    fun loadAd(
    ) {
        isLoaded = false
        impl.lastError = DortaLorAdError.UNKNOWN // reset error
        // A blank id reports AD_UNIT_INVALID through currentAdListener and skips launching any
        // load.
        if (adUnitId.isNullOrBlank()) {
            currentAdListener.onAdFailedToLoad(DortaLorAdError.AD_UNIT_INVALID)
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            LoadAdAction(impl, this@DortaLorAdView).doAction()
        }
    }

    fun initRefresh() {
        if (!isLoaded) return
        if (visibility == VISIBLE && isAttachedToWindow) {
            AdLogger.log("initRefresh start")
            val currentTimer = countDownTimer
            // A timer that is already running is left alone, so repeated calls do not restart the
            // countdown.
            if (currentTimer != null && currentTimer.isActive) return
            // An inactive timer still has its pending tick messages (what = 1) removed before it
            // is replaced.
            if (currentTimer != null) {
                currentTimer.isActive = false
                currentTimer.handler!!.removeMessages(1)
            }
            val newTimer: CountDownTimer = RefreshCountDownTimer(this)
            countDownTimer = newTimer
            // Start ticking from zero by posting the first tick message
            if (!newTimer.isActive) {
                newTimer.isActive = true
                newTimer.isPaused = false
                newTimer.elapsedTime = 0L
                val handler = newTimer.handler!!
                handler.sendMessage(newTimer.handler!!.obtainMessage(1))
            }
        }
    }

    private fun cancelCountDownTimer() {
        val currentTimer = countDownTimer
        if (currentTimer != null) {
            currentTimer.isActive = false
            currentTimer.handler!!.removeMessages(1)
        }
        // Nulling the field means the next initRefresh builds a new timer instead of reusing a
        // cancelled one.
        countDownTimer = null
    }

    // LifeCycle methods
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AdLogger.log("onDetachedFromWindow")
        cancelCountDownTimer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AdLogger.log("onAttachedToWindow")
        initRefresh()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        AdLogger.log("onWindowFocusChanged $hasWindowFocus")
        handleReload(hasWindowFocus)

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Returns early only when the new orientation equals the captured one; a null config falls
        // through and clears the children.
        if (newConfig?.orientation != null && currentOrientation == newConfig.orientation) return
        AdLogger.log("onConfigurationChanged")
        runCatching {
            removeAllViews()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Get density
        val density = ScreenMetrics.displayMetrics.density
        // Banner height of 56dp at most
        val bannerHeight = 56f
        // At density 2.75, 56 × 2.75 = 154 px becomes the AT_MOST bound, so the banner can be
        // shorter than this but never taller.
        val newHeightSpec = MeasureSpec.makeMeasureSpec(
            (bannerHeight * density).roundToInt(),
            MeasureSpec.AT_MOST
        )
        // define new height measure
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }

    private fun handleReload(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            val currentTimer = countDownTimer
            // The paused flag is read while holding the timer's lock.
            if (currentTimer != null && synchronized(currentTimer) { currentTimer.isPaused }) {
                countDownTimer?.resume()
            }
        } else {
            // Only a timer that has not yet finished is paused when focus is lost.
            if (countDownTimer != null && !countDownTimer!!.isFinished()) {
                countDownTimer?.pause()
            }
        }
    }
}
