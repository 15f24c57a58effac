/*
 * Shows the drawn signature in a crop view where it can be rotated and cropped, then saves it.
 * mSignerBitmap must be set before the view is built, because initViews puts it into the crop
 * view. Save copies the crop view's current bitmap and passes it to the shared view model's
 * addSignerFile. When the returned observable emits, it reports true through
 * onViewDestroyedResultListener and pops this screen.
 */
package com.sysafen.pdf.nomanland.reader.view.sign

import android.graphics.Bitmap
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.databinding.CropImageActivityBinding

class EditSignerFragment : BaseFragment<CropImageActivityBinding>() {
    /**
     * Set by the screen that pushes this one, before it is shown. If it is null, the crop view is
     * given null.
     */
    var mSignerBitmap: Bitmap? = null

    override fun getContentViewResId(): Int {
        return R.layout.crop_image_activity
    }

    override val screenName: String get() {
        return "fm_edit_signer"
    }

    override fun handleOnBackPress(): Boolean {
        popBackStack()
        return true
    }

    /**
     * Rotation clicks are wired in initViews instead.
     */
    override fun initActions() {

    }

    override fun initAdsScreenName(): String {
        return "fm_edit_signer"
    }

    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.adsBanner
    }

    override fun initData() {

    }

    override fun initViews() {
        headerView?.apply {
            setTitle(getStringRes(R.string.txt_create_signer))
            setLeftAction(
                CommonAction {
                    popBackStack()
                }
            )

            // The save action is labeled with the save string.
            setSaveAction(
                CommonAction(getStringRes(R.string.save)) {
                    // Takes an ARGB_8888, non-mutable copy of the crop view's bitmap. If the view
                    // or its bitmap is missing, the tap does nothing.
                    val bitmap = mBinding?.cropImageView?.imageBitmap?.copy(Bitmap.Config.ARGB_8888, false) ?: return@CommonAction
                    // Observed with this fragment as lifecycle owner. Each emission reports true
                    // to the listener and pops the screen.
                    mShareDataViewModel.addSignerFile(context, bitmap).observe(this@EditSignerFragment) {
                        onViewDestroyedResultListener?.invoke(true)
                        popBackStack()
                    }
                }
            )
            hideCheckBtn()
            showDoneAction()
        }

        mBinding?.cropImageView?.setImageBitmap(mSignerBitmap)
        // The crop and rotate items get a label, an icon and colors. Both use ic_crop_ocr as their
        // second icon.
        mBinding?.cropImageItemCrop?.setData(
            getStringRes(R.string.crop),
            R.drawable.ic_crop_normal,
            R.color.accent_black,
            R.drawable.ic_crop_ocr,
            R.color.accent_black,
            R.color.accent_black,
        )
        mBinding?.cropImageItemRotate?.setData(
            getStringRes(R.string.rotate),
            R.drawable.ic_rotate_normal,
            R.color.accent_black,
            R.drawable.ic_crop_ocr,
            R.color.accent_black,
            R.color.accent_black,
        )

        // Total rotation applied so far, shared across clicks
        var rotateDegrees = 0
        mBinding?.cropImageItemRotate?.setOnClickListener {
            rotateDegrees = (rotateDegrees + 90) % 360
            // Each tap turns the image a further 90 degrees, so four taps bring it back to its
            // starting orientation.
            mBinding?.cropImageView?.rotateImage(90)
        }

        // As on the drawing screen, the banner is loaded only if present and hidden on load
        // failure.
        val initAdsView = initAdsView()
        if (initAdsView != null) {
            loadAdDefault(
                initAdsView,
                lifecycle,
                "fm_edit_signer",
                onLoadFailed = {
                    initAdsView()?.gone()
                }
            )
        }
    }
}
