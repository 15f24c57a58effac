/*
 * Shows six switches for HWP display options, each bound to its own shared-preference key.
 * initViews sets the header title and back action, loads a banner ad, then binds each switch to
 * its stored value. Back presses pop the back stack.
 */
package com.lordedor

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSettingHwpBinding

class SettingHwpFragment : BaseFragment<FragmentSettingHwpBinding>() {

    companion object {
        /**
         * The fragment is created with an empty arguments Bundle so that later reads of arguments
         * find a non-null bundle.
         */
        fun newInstance() = SettingHwpFragment().apply {
            arguments = Bundle()
        }

        @JvmStatic
        fun runSettingAction(fragment: SettingHwpFragment) {
            fragment.handleOnBackPress()
        }
    }

    override val screenName: String
        get() = "fm_hwp_setting"

    override fun getContentViewResId(): Int {
        return R.layout.fragment_setting_hwp
    }

    override fun initData() {

    }

    override fun initViews() {
        // Without a header, the title and back action are skipped while the switches are still
        // bound.
        val headerView: BaseViewHeader? = this.headerView
        if (headerView != null) {
            headerView.setTitle(getStringRes(R.string.finderview_options))
            headerView.setLeftAction(CommonAction { runSettingAction(this) })
        }

        loadHandleCustomBannerAds()

        val pref = CommonSharedPreferences.getInstance()

        // A missing switch is skipped. Each key's stored value, or its default if unset, sets the switch
        // before the listener is attached. That order keeps the initial state from being written
        // back.
        fun initSwitch(switch: SwitchCompat?, key: String, default: Boolean) {
            val isOn = pref.getBoolean(key, default)

            switch?.isChecked = isOn
            switch?.setOnCheckedChangeListener { _, checked ->
                pref.putBoolean(key, checked)
            }
        }

        // Page layout and images default to on; the other four default to off until the user
        // changes them.
        initSwitch(mBinding?.settingHwpPageLayout, "hwp_show_page_layout", true)
        initSwitch(mBinding?.settingHwpParagraphMarks, "hwp_show_paragraph_marks", false)
        initSwitch(mBinding?.settingHwpControlMarks, "hwp_show_control_marks", false)
        initSwitch(mBinding?.settingHwpImages, "hwp_show_images", true)
        initSwitch(mBinding?.settingHwpPageTransparentLines, "hwp_show_transparent_lines", false)
        initSwitch(mBinding?.settingHwpPageMemo, "hwp_show_memo", false)
    }

    override fun initActions() {

    }

    /**
     * Returning true marks the back press as handled after popping this fragment.
     */
    override fun handleOnBackPress(): Boolean {
        popBackStack()
        return true
    }
}
