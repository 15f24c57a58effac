/*
 * Shows an introduction to cloud accounts as a two-page swipeable image carousel with tab
 * indicators, plus cancel and add-account buttons. initView wires the buttons, then builds one
 * IntroDialogFragment per image, each carrying its drawable ID in its arguments. It hands the
 * pages to ViewPagerAdapter together with this dialog, and TabLayoutMediator then links the tab
 * strip to the pager. Callers set onAddAccount to react to the add button.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogCloudIntroBinding
import com.sysafen.pdf.nomanland.reader.view.home.ViewPagerAdapter

class CloudIntroDialog : BaseDialog<ViewDataBinding>() {

    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_cloud_intro,
            null,
            false
        )
    }

    /**
     * Runs before the dialog is dismissed; if it is null, the add button only closes the dialog.
     */
    var onAddAccount: (() -> Unit)? = null

    override fun initView() {

        (mBinding as DialogCloudIntroBinding?)?.apply {
            cloudIntroTvCancel?.setOnClickListener {
                dismissAllowingStateLoss()
            }

            cloudIntroTvAdd?.setOnClickListener {
                onAddAccount?.invoke()
                dismissAllowingStateLoss()
            }
        }

        // Each pair holds a page fragment and an empty title string.
        val listFragment = ArrayList<Pair<Fragment, String>>()

        listFragment.add(Pair(IntroDialogFragment().apply {
            val bundle = Bundle()
            // The drawable ID travels under key "a" in the page's arguments.
            bundle.putInt("a", com.sysafen.pdf.nomanland.reader.R.drawable.cloud_img)
            arguments = bundle
        }, ""))

        listFragment.add(Pair(IntroDialogFragment().apply {
            val bundle = Bundle()
            bundle.putInt("a", com.sysafen.pdf.nomanland.reader.R.drawable.cloud_img_2)
            arguments = bundle
        }, ""))

        (mBinding as DialogCloudIntroBinding?)?.apply {
            // Pages keep list order, so the first image is shown first.
            cloudIntroViewPager?.adapter = ViewPagerAdapter(
                this@CloudIntroDialog, listFragment
            )
            // The tab lambda is empty, so tabs get no text or icon; attach must follow setting the
            // adapter, since TabLayoutMediator needs one at attach time.
            TabLayoutMediator(cloudIntroTabLayout, cloudIntroViewPager) { _, _ ->
            }.attach()
        }
    }

}
