/*
 * Shows an onboarding pager of three intro pages with an indicator, a start button that moves page
 * by page, and a native banner ad. Every exit path goes through startFlowApp: back press, skip,
 * and start on the last page. startFlowApp records that the intro was seen, shows an interstitial
 * through the base activity, and then opens the main screen. The page-change callback is kept in a
 * field so onDestroy can unregister that same instance from the pager.
 */
package com.sysafen.pdf.nomanland.reader.view.intro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import com.sysafen.pdf.nomanland.reader.base.extension.setStatusBarColor
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.dortalor.android.sdk.widgets.IkmWidgetMediaView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.databinding.ActivityIntroBinding
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.extension.ShowInterAdListener
import com.dravetec.pdf.editor.DocHolder

class IntroActivity : BaseActivity() {
    private var mBinding: ActivityIntroBinding? = null
    override fun onBackPressed() {
        startFlowApp()
    }

    private var onPageChangeListener: ViewPager2.OnPageChangeCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_intro)
        setStatusBarColor(R.color.white_app)
        mBinding?.apply {

            val baseFragmentStateAdapter =
                BaseFragmentStateAdapter(supportFragmentManager, lifecycle)

            // Pages appear in the order added; the adapter stores the titles, but nothing here
            // reads them.
            baseFragmentStateAdapter.apply {
                addFragment(IntroFragmentDocument(), "hehe")
                addFragment(IntroFragmentScan(), "haha")
                addFragment(IntroFragmentAnnotate(), "hihi")
            }

            // Setting up the ViewPager with the sections adapter.

            val onPageChangeListener = object : ViewPager2.OnPageChangeCallback() {}
            // Kept in the activity field so onDestroy unregisters the exact object registered
            // below.
            this@IntroActivity.onPageChangeListener = onPageChangeListener


            viewPager.adapter = baseFragmentStateAdapter

            viewPager.registerOnPageChangeCallback(onPageChangeListener)


            tabLayout.apply {
                // Ties the tab layout to the pager so it follows the current page.
                attachTo(viewPager)
            }

            btnStart.setOnClickListener {
                // With three pages the button advances index 0 to 1 to 2, and on index 2
                // (itemCount - 1) it leaves the intro instead.
                if (viewPager.currentItem != baseFragmentStateAdapter.itemCount - 1) {
                    viewPager.currentItem += 1
                } else {
                    startFlowApp()
                }
            }

            btnSkip.setOnClickListener {
                startFlowApp()
            }

            btnSkip.setOnClickListener {
                startFlowApp()
            }

            //load banner ads
            val inflater = LayoutInflater.from(this@IntroActivity)
            // The safe cast yields null if the inflated root is not that ad layout type, in which
            // case no views are wired and no ad load is requested.
            val nativeBannerLayout: IkmWidgetAdLayout? = inflater.inflate(
                R.layout.layout_native_banner_medium_open_app,
                null,
                false
            ) as? IkmWidgetAdLayout

            // Hooks the layout's custom headline, body, call-to-action and media views into the ad
            // layout's slots before the load is requested.
            nativeBannerLayout?.titleView = nativeBannerLayout.findViewById<TextView>(R.id.custom_headline)
            nativeBannerLayout?.bodyView = nativeBannerLayout.findViewById<TextView>(R.id.custom_body)
            nativeBannerLayout?.callToActionView = nativeBannerLayout.findViewById<TextView>(R.id.custom_call_to_action)
            nativeBannerLayout?.mediaView = nativeBannerLayout.findViewById<IkmWidgetMediaView>(R.id.custom_media)

            nativeBannerLayout?.let {
                // Passes the shimmer loading layout, the wired ad view and the placement key
                // "fm_intro"; the non-null assertion relies on mBinding having been set at the
                // start of onCreate.
                this@IntroActivity.mBinding?.layoutBanner?.loadAd(
                    R.layout.shimmer_loading_native_banner_medium,
                    it,
                    "fm_intro",
                    DocHolder(5, null, this@IntroActivity.mBinding!!.layoutBanner)
                )
            }

        }
    }

    /**
     * Both preference writes happen before the ad is shown, so the intro counts as seen even if
     * the user leaves during the ad.
     */
    fun startFlowApp() {
        CommonSharedPreferences.getInstance().setHasShowSplashIntro(true)
        CommonSharedPreferences.getInstance().setLastTimeOpenWithIntro(System.currentTimeMillis())
        showInterAds("intro_screen", ShowInterAdListener({
            startActivity(
                Intent(
                    this@IntroActivity, MainAct::class.java
                ).apply {
                    // Tells the main activity it was opened from the intro; finish afterwards
                    // removes this screen from the back stack.
                    putExtra("EXTRA_FROM_INTRO", true)
                })
            finish()
        }, 1))
    }

    override fun onDestroy() {
        onPageChangeListener?.let {
            // run yields the pager, or null when the binding is absent, in which case
            // unregistering is skipped.
            mBinding?.run { viewPager }?.unregisterOnPageChangeCallback(it)
        }
        super.onDestroy()
    }
}
