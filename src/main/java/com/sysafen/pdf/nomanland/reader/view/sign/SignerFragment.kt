/*
 * Shows the saved signature files in a list and lets the user pick, create or delete one. initData
 * sets up the adapter with this fragment as its click listener and fills it from
 * loadAllSignerFile. reloadData repeats that load after a create screen closes or a delete
 * succeeds. Tapping a row passes its file path to mCallbackSelect and pops back; the more-option
 * action deletes the file through the view model, and onDeleteSignerResult reports the outcome.
 * Both the header back action and the system back call showInterAds before popping.
 */
package com.sysafen.pdf.nomanland.reader.view.sign

import android.os.Bundle
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSignerBinding
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareAppAdapter
import com.dravetec.pdf.editor.NUIActivity

class SignerFragment : BaseFragment<FragmentSignerBinding>(), ItemClickListener<ItemSignerDto> {

    /**
     * When true, initActions pushes the create screen at once without waiting for the button, so
     * it must be set before initActions runs.
     */
    var isDirect: Boolean = false

    var adapter: ShareAppAdapter? = null

    /**
     * Receives the tapped signature's file path; if it stays null, a tap only pops the screen.
     */
    var mCallbackSelect: ((String) -> Unit)? = null

    override fun getContentViewResId(): Int {
        return R.layout.fragment_signer
    }

    override val screenName: String get() {
        return "fm_signer"
    }

    override fun initAdsScreenName(): String {
        return "fm_signer"
    }

    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.fragmentSignerAdsBanner
    }

    override fun initViews() {
        headerView?.apply {
            setTitle(getStringRes(R.string.txt_title_signer))
            setLeftAction(CommonAction {
                val activity = this@SignerFragment.requireActivity() as NUIActivity
                // The pop runs inside the callback handed to showInterAds, so leaving waits on
                // that callback instead of happening right away.
                activity.showInterAds("fm_signer_back") {
                    this@SignerFragment.parentFragmentManager.popBackStack()
                }
            })
        }
        loadHandleCustomBannerAds()
    }

    override fun initData() {
        // The list starts empty and is filled by the observer below; the fragment itself receives
        // the row clicks.
        adapter = ShareAppAdapter(ArrayList(), this, 5)
        val imageRes = R.drawable.img_no_file_sign
        val textRes = getStringRes(R.string.txt_no_file_signature)
        setupLayoutNoFile(imageRes, textRes)
        mBinding?.fragmentSignerRcv?.adapter = adapter
        mShareDataViewModel.loadAllSignerFile(context)
            .observe(
                this@SignerFragment
            ) { list ->
                adapter?.listData?.apply {
                    clear()
                    addAll(list)
                }
                adapter?.notifyDataSetChanged()
                // An empty result shows the no-file layout set up just above, and any rows hide it
                // again.
                if (list.isEmpty()) {
                    showLayoutNoFile(true)
                } else {
                    showLayoutNoFile(false)
                }
            }
    }

    override fun handleOnBackPress(): Boolean {
        val activity = this@SignerFragment.requireActivity() as NUIActivity
        activity.showInterAds("fm_signer_back") {
            parentFragmentManager.popBackStack()
        }
        // Returning true marks back as handled here, so the pop is left to the showInterAds
        // callback.
        return true
    }

    override fun initActions() {
        if (isDirect) {
            val bundle: Bundle = Bundle()
            val createSignerFragment = CreateSignerFragment().apply {
                arguments = bundle
                // When the create screen's view is destroyed, the list is read again so a newly
                // saved signature appears.
                onViewDestroyedResultListener = {
                    reloadData()
                }
                onViewDestroyedListener = {
                    requestFocusCurrentView()
                }
            }
            pushScreen(
                createSignerFragment,
                CreateSignerFragment::class.java.name,
                R.id.nuiMainFrameLayoutContainer
            )
        }
        mBinding?.fragmentSignerFloatingActionButton?.setOnClickListener {
            // Opens the signature creation screen and refreshes the list when it closes
            val createSignerFragment = CreateSignerFragment().apply {
                arguments = Bundle()
                onViewDestroyedResultListener = {
                    reloadData()
                }
                onViewDestroyedListener = {
                    requestFocusCurrentView()
                }
            }
            pushScreen(
                createSignerFragment,
                CreateSignerFragment::class.java.name,
                R.id.nuiMainFrameLayoutContainer
            )
        }
    }

    /**
     * Repeats the load and fill from initData, observing whatever loadAllSignerFile returns on
     * this call.
     */
    fun reloadData() {
        mShareDataViewModel.loadAllSignerFile(context)
            .observe(this) { list ->
                adapter?.listData?.apply {
                    clear()
                    addAll(list)
                }
                adapter?.notifyDataSetChanged()
                if (list.isEmpty()) {
                    showLayoutNoFile(true)
                } else {
                    showLayoutNoFile(false)
                }
            }

    }

    // Handles the result of deleting a signature file
    fun onDeleteSignerResult(isSuccess: Boolean) {
        hideLoading()
        // On success the list reloads before the dialog appears, so the deleted row goes away; on
        // failure the list is left unchanged.
        if (isSuccess) {
            TrackingCustom.trackingAction(context, "fm_signer", "delete_signer_success")
            reloadData()
            showDialogSuccess(R.string.txt_delete_file_success)
        } else {
            TrackingCustom.trackingAction(context, "fm_signer", "delete_signer_fail")
            showDialogError(R.string.unknown_error)
        }
    }

    // Picking a signature row leaves draw mode through mCallbackSelect.
    override fun onClick(item: ItemSignerDto?, position: Int) {
        // A null item or a null file path returns early, so neither the callback nor the pop runs.
        mCallbackSelect?.invoke(item?.filePath ?: return)
        parentFragmentManager.popBackStack()
    }

    override fun onFavoriteClick(item: ItemSignerDto?, position: Int) {
    }

    // The close icon and a long press delete the signature file.
    override fun onMoreOptionClick(item: ItemSignerDto?, position: Int) {
        // onDeleteSignerResult hides this loading indicator for both outcomes; a null item passes
        // a null path to deleteSignerFile.
        showLoading()
        mShareDataViewModel.deleteSignerFile(context, item?.filePath).observe(this) { onDeleteSignerResult(it) }
    }

}
