/*
 * Previews a set of image files in a swipeable pager with a banner ad above it, taking the file
 * paths from the "KEY_PATH" argument list. The header's left action and the system back press both
 * pop this screen. Each path becomes one preview page in the pager's adapter. The OCR and scanner
 * buttons both open the image editor with every path.
 */
package com.sysafen.pdf.nomanland.reader.view.screenshot

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.databinding.FragmentTypeImageBinding
import com.sysafen.pdf.nomanland.reader.view.scanner.EditImageFragment
import com.sysafen.pdf.nomanland.reader.view.scanner.PreviewImageFragment
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.BaseFragmentStateAdapter

class ImageTypeFragment : BaseFragment<FragmentTypeImageBinding>() {
    override fun initData() {
        setStatusBarColor("#ffffff")
    }

    override fun initViews() {
        mBinding?.lnPreviewBanner?.let {
            it.loadAdDefault(this.lifecycle, "preview_screenshot")
        }
        // A missing argument gives an empty list, so the pager has no pages, but both buttons
        // still open the editor with no paths.
        val paths = arguments?.getStringArrayList("KEY_PATH")?: emptyList()
        headerView?.setLeftAction(CommonAction{
            popBackStack()
        })
        context?.getString(R.string.image_preview)?.let {
            headerView?.setTitle(it)
        }
        val mBaseFragmentStateAdapter = BaseFragmentStateAdapter<PreviewImageFragment>(childFragmentManager, lifecycle)
        // Keep every preview page alive; -1 is ViewPager2's default limit
        mBinding?.vpPreview?.offscreenPageLimit = try {
            // ViewPager2 accepts only -1 or a limit of at least 1, so an empty list keeps -1
            // instead of 0; three paths give a limit of 3.
            if (paths.isEmpty()) -1 else paths.size
        } catch (e: Exception) {
            -1
        }
        mBinding?.vpPreview?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})

        mBinding?.vpPreview?.adapter = mBaseFragmentStateAdapter
        // Each page's list index is used both as its "fileId" argument and as its adapter id, so
        // the ids run 0 to n-1 in path order.
        paths.forEachIndexed { index, path ->
            val frag = PreviewImageFragment()
            // These pages get an empty add-image callback and no source URI, so the page has only
            // the "path" argument to show.
            frag.onAddImageCallBack = {}
            frag.srcUri = null
            frag.arguments = Bundle().apply {
                putString("path", path)
                putInt("fileId",index)
            }
            mBaseFragmentStateAdapter.addFragment(index.toLong(), frag)
        }

        mBinding?.tvOcr?.setOnClickListener {
            // Each tap builds a new editor with its own copy of the full path list.
            pushScreen(EditImageFragment().apply { listPath.addAll(paths) }, EditImageFragment::class.java.name)

        }
        mBinding?.tvScanner?.setOnClickListener {
            pushScreen(EditImageFragment().apply { listPath.addAll(paths) }, EditImageFragment::class.java.name)

        }

    }

    override fun initActions() {

    }

    override val screenName: String get() = "fm_screenshot_preview"
    override fun getContentViewResId(): Int {
        return R.layout.fragment_type_image
    }
    override fun handleOnBackPress(): Boolean {
        // Returning true marks the back press as handled after popping.
        popBackStack()
        return true
    }

}
