/*
 * Shows a language picker during the splash flow, with a native ad and a tutorial animation.
 * Tapping a row moves the single selected flag in the shared list and stores that entry in
 * dataLanguage. The check button saves its code, marks the picker as shown, applies the locale and
 * signals SplashEventBus.languageChannel before finishing. Back sends the same signal without
 * saving anything.
 */
package com.sysafen.pdf.nomanland.reader.view.splash

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.LangDto
import com.sysafen.pdf.nomanland.reader.base.dto.LangItem
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.SplashEventBus
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.databinding.ActivityLanguageSplashBinding
import com.sysafen.pdf.nomanland.reader.extension.addAnimListener
import com.sysafen.pdf.nomanland.reader.view.dialog.language.SelectLanguageAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.sysafen.pdf.nomanland.reader.ads.loadAdCustomLayout
import com.sysafen.pdf.nomanland.reader.base.extension.visible

class LanguageSplashAct : BaseActivity() {

    var mBinding : ActivityLanguageSplashBinding? = null
    /**
     * Starts as English, so confirming without tapping a row saves English; only its data field is
     * read later, never this isSelected flag.
     */
    var dataLanguage = LangDto(LangItem.ENGLISH,false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackingCustom.trackingInitScreen(this, "act_language")
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_language_splash)


        mBinding?.splashLanguageCheck?.setOnClickListener {
            // Launched on Main in the activity's scope because send suspends; finish runs only
            // after send returns.
            lifecycleScope.launch(Dispatchers.Main){
                TrackingCustom.trackingAction(this@LanguageSplashAct, "act_language", "select_lang_${dataLanguage.data.name.lowercase()}")
                CommonSharedPreferences.getInstance().saveLanguage(dataLanguage.data.code)
                CommonSharedPreferences.getInstance().setHasShowSplashLanguage(true)
                UtilsApp.setSystemLocale(dataLanguage.data.code,MyApp.context())
                SplashEventBus.languageChannel.send(Unit)
                finish()
            }
        }

        val listData = arrayListOf<LangDto>()

        LangItem.values().forEach {
            // A row starts selected when its value matches dataLanguage, so only the English row
            // is highlighted at first.
            listData.add(LangDto(it, it.value == dataLanguage.data.value))
        }

        // Declared lateinit before assignment so the click lambda can refer to the adapter it is
        // passed to.
        lateinit var adapter : SelectLanguageAdapter
        adapter = SelectLanguageAdapter(mutableListOf()) { _, pos ->
            listData.forEach { it.isSelected = false }
            // Every flag is cleared first, so only the tapped position ends up selected, e.g.
            // tapping 2 unsets the English row. notifyDataSetChanged then redraws all rows because
            // the entries were changed in place.
            listData[pos].isSelected = true
            this.dataLanguage = listData[pos]
            adapter.notifyDataSetChanged()
        }

        mBinding?.splashLanguageRv?.adapter = adapter
        adapter.updateDataDiff(listData)


        // The safe cast gives null when the inflated root is not an IkmWidgetAdLayout, and then no
        // ad is requested below.
        val customLayoutView : IkmWidgetAdLayout? = LayoutInflater.from(this).inflate(R.layout.layout_native_banner_language, null, false) as? IkmWidgetAdLayout


        // The asset views are attached before the layout is handed to loadAdCustomLayout.
        customLayoutView?.titleView = customLayoutView?.findViewById(R.id.custom_headline)
        customLayoutView?.bodyView = customLayoutView?.findViewById(R.id.custom_body)
        customLayoutView?.callToActionView = customLayoutView?.findViewById(R.id.custom_call_to_action)
        customLayoutView?.mediaView = customLayoutView?.findViewById(R.id.custom_media)


        customLayoutView?.let {
            mBinding?.splashLanguageNative?.loadAdCustomLayout(lifecycle,
                it,R.layout.shimmer_loading_banner)
        }

        mBinding?.splashLanguageBack?.setOnClickListener {
            onBackPressed()
        }

        mBinding?.animTutorial?.visible()
        mBinding?.animTutorial?.playAnimation()

        // Stops the tutorial animation once the remaining count runs out
        var countRepeat = 4
        mBinding?.animTutorial?.addAnimListener {
            countRepeat = countRepeat - 1
            if (countRepeat <= 0){
                mBinding?.animTutorial?.cancelAnimation()
            }
        }
    }

    /**
     * Does not call super; closing is left to the coroutine, which signals the channel first so
     * the waiting splash flow resumes with no language saved.
     */
    override fun onBackPressed() {
        lifecycleScope.launch(Dispatchers.Main){
            SplashEventBus.languageChannel.send(Unit)
            finish()
        }
    }
}
