/*
 * Shows a camera screen for document scanning, where each captured photo is stored in the
 * activity-scoped ScannerViewModel. A two-page ViewPager2 of ItemTabFragment tabs picks the
 * capture mode, and its page-change callback writes takePicType, which onPictureTaken and
 * goToEditImage read. initActions wires the camera listener, the buttons and the flash toggle.
 * initViews builds the pager and, while the fragment is started, copies listSelectedImage into
 * listImageMultiplePage. goToEditImage snapshots the selected images and hands them to
 * EditImageFragment.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.esafirm.imagepicker.view.GridSpacingItemDecoration
import com.dortalor.android.sdk.IKSdkOptions
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.databinding.ScannerCameraFragmentBinding
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.BaseFragmentStateAdapter
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import kotlinx.coroutines.launch
import kotlin.math.abs

class CameraFragment : BaseFragment<ScannerCameraFragmentBinding>() {
    /**
     * Mode value for multiple-page capture; 0 stands for single-page capture, as set by the
     * page-change callback in initViews.
     */
    private val takePicTypeMultiple = 1

    /**
     * Starts in multiple-page mode, matching pager position 0.
     */
    private var takePicType = takePicTypeMultiple

    private var isCameraTracked = false

    /**
     * Obtained through activityViewModels, so every fragment of the same activity that asks for
     * ScannerViewModel this way gets this instance, and the selected images outlive this screen.
     */
    private val mViewModel: ScannerViewModel by activityViewModels()
    override fun initData() {
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun initActions() {
        mBinding?.camera?.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                // The image bytes are stored in a coroutine tied to this fragment's lifecycle, so
                // it is cancelled if the fragment is destroyed.
                lifecycleScope.launch {
                    mViewModel.addImage(requireContext(), result.data)
                }
                // In single-page mode each capture leads straight to editing; in multiple-page
                // mode the user keeps shooting and taps Next.
                if (takePicType == 0) goToEditImage()
            }
        })
        mBinding?.ivTakePic?.setOnClickListener {
            // With 9 images selected the capture goes ahead; at 10 the toast is shown instead.
            if (mViewModel.listSelectedImageSize() < 10) {
                TrackingCustom.trackingAction(context, "fm_camera", "take_picture")
                takePicture()
            } else {
                Toast.makeText(context, "Can't take more than 10 picture", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        mBinding?.ivImgList?.setOnClickListener {
            TrackingCustom.trackingAction(context, "fm_camera", "open_gallery")
            replaceScreen(GalleryFragment(), GalleryFragment::class.java.name)
        }
        mBinding?.ivImgReal?.setOnClickListener {
            TrackingCustom.trackingAction(context, "fm_camera", "open_gallery")
            replaceScreen(GalleryFragment(), GalleryFragment::class.java.name)
        }
        mBinding?.tvNext?.setOnClickListener {
            goToEditImage()
        }
        mBinding?.ivFlash?.setOnClickListener {
            var isFlashed = false
            // Only OFF switches to TORCH; any other flash mode takes the else branch and is reset
            // to OFF.
            if (mBinding?.camera?.flash == Flash.OFF) {
                mBinding?.ivFlash?.setImageResource(R.drawable.ic_flash_off)
                mBinding?.camera?.flash = Flash.TORCH
                isFlashed = true
            } else {
                mBinding?.ivFlash?.setImageResource(R.drawable.ic_flash_on)
                mBinding?.camera?.flash = Flash.OFF
            }
            TrackingCustom.trackingAction(context, "fm_camera", if (isFlashed) "flash_on" else "flash_off")
        }
        mBinding?.ivBack?.setOnClickListener { handleOnBackPress() }
    }

    override fun handleOnBackPress(): Boolean {
        // Back is always reported as handled, and the pop runs through doWithAds under the
        // "camera_back" key.
        doWithAds("camera_back") { popBackStack() }
        return true
    }

    @SuppressLint("MissingPermission")
    override fun initViews() {
        headerView?.gone()
        // Sum of two dimensions, used as the horizontal pull per page of distance.
        val offset =
            resources.getDimension(R.dimen._80sdp) + resources.getDimension(R.dimen._120sdp)
        // Neighbouring pages are pulled toward the centre and shrunk by 10% per page of distance:
        // at position 1 a page moves by -offset, scales to 0.9 and gets alpha 0.25, while at
        // position 0 alpha is 1.25.
        mBinding?.vpTab?.setPageTransformer { it, position ->
            it.translationX = -offset * position
            it.scaleY = 1 - (0.1f * abs(position))
            it.alpha = 0.25f + (1 - abs(position))
        }
        val decoration = GridSpacingItemDecoration(
            requireContext(), R.dimen._90sdp, R.dimen._90sdp
        )
        // ViewPager2 hosts its pages in a RecyclerView at child index 0
        (mBinding?.vpTab?.getChildAt(0) as? RecyclerView)?.addItemDecoration(decoration)
        // Tapping this tab scrolls to position 0, which makes onPageSelected choose multiple-page
        // mode.
        val fm1 = ItemTabFragment().apply {
            onItemClick = { this@CameraFragment.mBinding?.vpTab?.setCurrentItem(0, true) }
            arguments = Bundle().apply { putString("key_name", this@CameraFragment.getString(R.string.multi_page)) }
        }

        val fm2 = ItemTabFragment().apply {
            onItemClick = {
                this@CameraFragment.mBinding?.vpTab?.setCurrentItem(1, true)
            }
            arguments = Bundle().apply { putString("key_name", this@CameraFragment.getString(R.string.single_page)) }
        }

        val listFragments = BaseFragmentStateAdapter<ItemTabFragment>(childFragmentManager, lifecycle)
        // Keeps both tab pages created so the transformer can show the neighbour beside the
        // current page.
        mBinding?.vpTab?.offscreenPageLimit = 2
        // The fragments are added and the adapter is attached only when the pager has no adapter
        // yet.
        if (mBinding?.vpTab?.adapter == null) {
            listFragments.addFragment(1, fm1)
            listFragments.addFragment(2, fm2)
            mBinding?.vpTab?.adapter = listFragments
        }

        val currentSelectedTab = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 1, the second tab, maps to 0 (single page); every other position maps
                // to 1.
                takePicType = when (position) {
                    1 -> {
                        0
                    }
                    else -> {
                        1
                    }
                }
            }
        }
        mBinding?.vpTab?.registerOnPageChangeCallback(currentSelectedTab)
        setStatusBarColorResource(R.color.black)
        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // drops below, keeping listImageMultiplePage in step with listSelectedImage while
            // visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.listSelectedImage.collect {
                    mViewModel.listImageMultiplePage = it
                }
            }
        }
    }

    override fun initAdsView() = mBinding?.bannerAdsCamera

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun takePicture() {
        mBinding?.camera?.takePicture()
    }

    fun goToEditImage() {
        // Copies the current list so EditImageFragment gets a fixed snapshot; with an empty
        // selection nothing happens.
        val listPager = ArrayList(mViewModel.listSelectedImage.value)
        if (listPager.isNotEmpty()) {
            TrackingCustom.trackingAction(context, "fm_camera", if (takePicType == 0) "single_page" else "multiple_page")
            replaceScreen(EditImageFragment().apply {
                listPath.addAll(
                    listPager.toMutableList()
                )
            }, "javaClass")
        }
    }

    override fun getContentViewResId() = R.layout.scanner_camera_fragment

    override fun onDestroy() {
        setStatusBarColorResource(R.color.color_tab_view_home)
        // The flag is set back to true when this screen is destroyed, after being set to false in
        // onCreate and onResume.
        IKSdkOptions.c = true
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Cleared again on every resume.
        IKSdkOptions.c = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IKSdkOptions.c = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds opening and closing of the camera to the view lifecycle rather than the fragment
        // lifecycle.
        mBinding?.camera?.setLifecycleOwner(viewLifecycleOwner)
    }

    override val screenName: String get() = "fm_camera"
}
