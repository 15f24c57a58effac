/*
 * Shows every LangItem as a selectable list, and on confirm it saves the chosen code, applies it
 * as the system locale and offers to recreate the activity. initViews builds a LangDto list marked
 * from the stored language, hands it to SelectLanguageAdapter, scrolls to the marked entry and
 * starts a native ad load. initActions wires the back and check buttons. The fields index and code
 * hold the selection: initViews seeds them, the adapter's click callback updates them, and the
 * check button's handler reads code.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.view.LayoutInflater
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.LangDto
import com.sysafen.pdf.nomanland.reader.base.dto.LangItem
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.databinding.ActivityLanguageSplashBinding
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.language.SelectLanguageAdapter

class LanguageFragment : BaseFragment<ActivityLanguageSplashBinding>() {

    override val screenName: String
        get() = "fm_language"

    /**
     * Returns true after popBackStack(), so the back press counts as handled here.
     */
    override fun handleOnBackPress(): Boolean {
        popBackStack()
        return true
    }

    var index = 0
    /**
     * Starts as "en", so the check button still has a code when the stored language matches no
     * LangItem.
     */
    var code = "en"
    val CODE_EN = "en"


    override fun getContentViewResId(): Int {
        return R.layout.activity_language_splash
    }

    override fun initViews() {
        setShowHeader(false)

        val curLang = CommonSharedPreferences.getInstance().getLanguage()
        val _listLanguage = ArrayList<LangDto>()
        // An entry is marked selected when its code equals the stored language; if none match, no
        // entry is marked.
        for (i in LangItem.values()) {
            val item = LangDto(
                data = i,
                isSelected = curLang == i.code
            )
            _listLanguage.add(item)
        }

        // index is -1 when nothing is marked, and code then keeps its "en" default.
        index = _listLanguage.indexOfFirst {
            it.isSelected
        }
        if (index >= 0) {
            // _listLanguage was built in LangItem.values() order, so the same index picks the same
            // entry: if the stored code belongs to the third item, index is 2 and code becomes
            // values()[2].code.
            code = LangItem.values()[index].code
        }

        // Declared as a nullable var first so the click lambda can refer to the adapter it is
        // passed into.
        var mAdapter: SelectLanguageAdapter? = null
        mAdapter = SelectLanguageAdapter(
            ArrayList<LangDto>()
        ) { item, position ->
            code = item.data.code
            index = position
            // Clears every flag, then marks the first entry whose code matches the click, so one
            // entry at most stays selected.
            _listLanguage.forEach {
                it.isSelected = false
            }
            val itemSelect = _listLanguage.find {
                it.data.code == code
            }
            itemSelect?.let {
                it.isSelected = true
            }
            // Refresh the list with the new selection
            mBinding?.splashLanguageRv?.post {
                // The same list instance, changed in place, is passed back; the refresh is posted
                // so it runs after the click callback returns.
                mAdapter?.updateDataDiff(_listLanguage)
            }
        }
        mBinding?.splashLanguageRv?.adapter = mAdapter
        mAdapter.updateDataDiff(_listLanguage)

        // Bring the currently selected language into view
        mBinding?.splashLanguageRv?.post {
            // Posted so the scroll runs after the adapter has received the list.
            mBinding?.splashLanguageRv?.scrollToPosition(index)
        }

        load_banner_native()

    }

    override fun initActions() {
        mBinding?.splashLanguageBack?.setOnClickListener {
            handleOnBackPress()
        }

        mBinding?.splashLanguageCheck?.setOnClickListener {
            // The lower-cased enum name of the chosen code becomes the tracking event suffix.
            val selectLang = LangItem.values().first { it.code == code }.name.lowercase()
            // Falls back to the application context when the fragment has no context.
            val context = context ?: MyApp.context()
            TrackingCustom.trackingHomeAction(context, "select_lang_${selectLang}")
            // The locale is set before the dialog appears, so it applies whichever button is
            // pressed. Only OK recreates the activity.
            // Saved as the splash's language screen saves it: every screen's context reads it back.
            CommonSharedPreferences.getInstance().saveLanguage(code)
            UtilsApp.setSystemLocale(code, MyApp.context())

            val title = getStringRes(R.string.text_change_language)
            val message = getStringRes(R.string.text_confirm_exit)
            val actionFirst =
                CommonAction(getStringRes(R.string.cancel))
            val actionEnd =
                CommonAction(getStringRes(R.string.ok)) {
                    activity?.recreate()
                }
            val confirmDialog = ConfirmDialog().apply {
                this.actionFirst = actionFirst
                this.actionEnd = actionEnd
                this.title = title
                this.message = message
            }
            val currentActivity = activity
            // The dialog shows only for a live activity and a non-blank title; otherwise the
            // locale is still saved, but no recreate is offered.
            if (currentActivity != null && !currentActivity.isFinishing && title.isNotBlank()) {
                confirmDialog.show(activity?.supportFragmentManager)
            }
        }


    }

    override fun initData() {

    }

    /**
     * Inflates the medium native banner layout, binds its headline, body, call-to-action and media
     * views, and passes it to AdCustomLayoutLoader to fill splashLanguageNative under the
     * fragment's lifecycle, with a shimmer layout meanwhile.
     */
    private fun load_banner_native() {
        val inflater = LayoutInflater.from(context)
        // The as? cast yields null if the inflated root is not an IkmWidgetAdLayout, and then no
        // ad is loaded.
        val layoutAd = inflater.inflate(R.layout.layout_native_banner_medium_open_app, null, false) as? IkmWidgetAdLayout
        layoutAd?.apply {
            titleView = findViewById(R.id.custom_headline)
            bodyView = findViewById(R.id.custom_body)
            callToActionView = findViewById(R.id.custom_call_to_action)
            mediaView = findViewById(R.id.custom_media)
        }
        // Nothing loads when the binding is null.
        mBinding?.let { NotNullBinding ->
            layoutAd?.let {
                AdCustomLayoutLoader.loadAdCustomLayout(
                    container = NotNullBinding.splashLanguageNative,
                    lifecycle = lifecycle,
                    adLayout = it,
                    shimmerLayoutResId = R.layout.shimmer_loading_native_banner_medium
                )
            }
        }
    }

}
