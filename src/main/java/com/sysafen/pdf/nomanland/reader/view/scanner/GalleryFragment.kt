/*
 * Lets the user pick photos from the device gallery for scanning and sends the chosen paths on to
 * the image editor. Loading starts in initData, and the results come back through view model flows
 * that initViews collects into three adapters: the photo grid, the strip of selected photos and
 * the album list. Tapping a photo in the grid or in the strip runs the same toggle, which changes
 * the view model's selection. The strip, the count label and the Done button then redraw from that
 * selection. The loading indicator is hidden only once a non-empty photo list arrives.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortalor.android.sdk.IKSdkOptions
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.databinding.ScannerGalleryFragmentBinding
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.ImageAdapter
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.SelectedImageAdapter
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.AlbumAdapter
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import kotlinx.coroutines.launch

class GalleryFragment : BaseFragment<ScannerGalleryFragmentBinding>() {
    override fun getContentViewResId(): Int = R.layout.scanner_gallery_fragment


    /**
     * The view model lives in the activity's store, so other fragments of the same activity share
     * its selection and loaded lists, and they outlive this fragment's view.
     */
    private val mViewModel by createViewModelLazy(ScannerViewModel::class, storeProducer = {
        requireActivity().viewModelStore
    }, factoryProducer = {
        requireActivity().defaultViewModelProviderFactory
    })

    private var mImageAdapter: ImageAdapter? = null
    private var mSelectedAdapter: SelectedImageAdapter? = null
    private var mAlbumAdapter: AlbumAdapter? = null


    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.bannerAdsContainer
    }

    override fun initAdsScreenName(): String {
        return "gallery_fragment"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IKSdkOptions.c = true
    }


    override fun initViews() {

        headerView?.gone()
        setStatusBarColorResource(R.color.color_tab_view_home)
        // The loading indicator stays up until a collector below gets a non-empty photo list and
        // calls hideLoading.
        showLoading(5000L)
        loadHandleCustomBannerAds()
        mBinding?.ivBack?.setOnClickListener {
            handleOnBackPress()
        }

        // Toggles the selection for one path. If path "a" is not selected it is added, and tapping
        // it again removes it. The strip uses the same lambda, so tapping a thumbnail there
        // deselects it.
        val onClickImage = { path: String ->

            if (!mViewModel.selectedImageContain(path)) {
                mViewModel.selectImage(path)
            } else {
                mViewModel.deSelectImage(path)
            }

        }

        // The third lambda lets the grid ask the view model whether a path is selected, so the
        // adapter holds no selection state of its own.
        mImageAdapter =
            ImageAdapter(ArrayList(), onClickImage, { path: String ->
                mViewModel.selectedImageContain(path)
            })

        mSelectedAdapter = SelectedImageAdapter(
            ArrayList(), { path: String ->

            onClickImage(path)

            }
        )

        // The album list starts with a single empty-string entry. initData sets curPath to "", so
        // that entry is the one that matches at first. A click only records the new curPath and
        // logs it.
        mAlbumAdapter = AlbumAdapter(arrayListOf<Any?>(""), { path: String ->
            mViewModel.curPath == path
        }, { path: String, name: String ->
            mViewModel.curPath = path
            LoggerUtil.d("click album ${mViewModel.curPath}")

        }, 0)

        // Each selected thumbnail takes a fifth of the strip's width
        mBinding?.rcSelectedImages?.apply {
            // The item width is set as a side effect of the params check. With a 1000 px strip
            // each thumbnail becomes 200 px wide. Returning true keeps the changed params instead
            // of having them replaced.
            layoutManager = object :
                LinearLayoutManager(context ?: MyApp.context(), HORIZONTAL, false) {
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                    lp?.width = width / 5
                    return true
                }
            }
        }


        mBinding?.rcImages?.adapter = mImageAdapter
        mBinding?.rcSelectedImages?.adapter = mSelectedAdapter
        mBinding?.rcListAlbum?.adapter = mAlbumAdapter
        mBinding?.rcImages?.itemAnimator = DefaultItemAnimator()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs from CREATED, so updates keep arriving while the fragment is
            // stopped. It ends when the view's lifecycle falls below CREATED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // The strip's data is replaced at once, while scrolling, the label and the
                    // button are posted so they run after the pending layout.
                    mViewModel.listSelectedImage.collect {
                        mSelectedAdapter?.apply {
                            listData.clear()
                            listData.addAll(it)
                            notifyDataSetChanged()
                        }
                        mBinding?.rcSelectedImages?.post {
                            if (it.isNotEmpty()) {
                                // Scrolls to the newest selection. With three selected it scrolls
                                // to position 2, and an empty list skips the scroll so it never
                                // asks for position -1.
                                mBinding?.rcSelectedImages?.smoothScrollToPosition(it.size - 1)
                            }
                        }
                        mBinding?.txtSelectedPhoto?.post {
                            mBinding?.txtSelectedPhoto?.text = String.format(
                                getString(R.string.tap_to_select_the_photos_d),
                                it.size
                            )
                        }
                        mBinding?.btnDone?.post {
                            // Done is enabled only while at least one photo is selected.
                            mBinding?.btnDone?.isEnabled = it.isNotEmpty()
                        }

                    }
                }

                launch {
                    // Every emission replaces the whole grid. An empty list shows the no-file
                    // layout and leaves the loading indicator on.
                    mViewModel.listImage.collect {
                        mBinding?.rcImages?.post {
                            mImageAdapter?.apply {
                                listData.clear()
                                listData.addAll(it)
                                notifyDataSetChanged()
                            }

                        }

                        mBinding?.root?.post {
                            LoggerUtil.d("images size: ${it.size}")
                            if (it.isEmpty()) {
                                showLayoutNoFile(true)
                            } else {
                                showLayoutNoFile(false)
                                hideLoading()
                            }
                        }


                    }
                }

                launch {
                    mViewModel.listFolderLiveData.collect {
                        // The folder list is copied before the empty-string entry is put at index
                        // 0, so the emitted list is left unchanged. The first row always matches
                        // the initial curPath of "".
                        val list = ArrayList(it)
                        list.add(0, "")
                        mBinding?.rcListAlbum?.post {
                            mAlbumAdapter?.apply { listData.clear(); listData.addAll(list); notifyDataSetChanged() }

                        }
                    }
                }

                launch {
                    // Album photos replace the grid just as the full list does, so whichever of
                    // the two flows emits last decides what the grid shows.
                    mViewModel.listChildAlbumImage.collect {
                        mBinding?.rcImages?.post {
                            mImageAdapter?.apply {
                                listData.clear()
                                listData.addAll(it)
                                notifyDataSetChanged()
                            }

                        }
                        mBinding?.root?.post {
                            if (it.isEmpty()) {
                                showLayoutNoFile(true)
                            } else {
                                showLayoutNoFile(false)
                                hideLoading()
                            }
                        }
                    }
                }

            }

        }

    }

    override fun showLayoutNoFile(isShow: Boolean, hasBannerShown: Boolean) {
        if (hasBannerShown) {
            // When hasBannerShown is true, the banner is hidden whenever the no-file layout is
            // shown, and shown otherwise.
            initAdsView()?.visibility = if (!isShow) View.VISIBLE else View.GONE
        }
        mBinding?.layoutNoFile?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion list lives as long as the class, not the fragment, so it is emptied here.
        selectedList.clear()
    }


    override fun onDestroyView() {
        // Loading is cancelled before super, while the view model's jobs still belong to this
        // view.
        mViewModel.cancelLoadImage()
        mViewModel.cancelLoadFolderImage()
        super.onDestroyView()
    }

    override fun initData() {
        // Resetting curPath makes the leading empty album entry the matching one again. Observing
        // the view owner live data starts loading folders and then all photos once for each view
        // that is created.
        mViewModel.curPath = ""
        viewLifecycleOwnerLiveData.observe(viewLifecycleOwner) {
            mViewModel.loadFolderImage(requireContext())
            mViewModel.loadAllImage(requireContext())
        }
    }

    companion object {
        val selectedList = ArrayList<String>()
    }

    override fun initActions() {
        mBinding?.btnDone?.setOnClickListener {
            // Nothing is pushed with an empty selection. Three selected photos, for example, are
            // tracked as "select_files_3", and the paths read from the flow's current value are
            // added to the new editor's listPath.
            if (!mViewModel.isSelectedImageEmpty()) {
                TrackingCustom.trackingAction(
                    context,
                    screenName,
                    "select_files_${mViewModel.listSelectedImageSize()}"
                )
                val listImages = mViewModel.listSelectedImage.value
                pushScreen(EditImageFragment().apply {
                    listPath.addAll(listImages)
                }, EditImageFragment::class.java.name)
            } else {
                Toast.makeText(context, getString(R.string.please_choose_image), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // The banner ad is loaded only when the binding supplies an ad container, and it is tied
        // to the fragment's lifecycle.
        initAdsView()?.let {
            AdCustomLayoutLoader.loadAdDefault(
                adView = it,
                lifecycle = lifecycle,
                screenName = "scanner_gallery"
            )
        }
    }

    override val screenName: String get() {
        return "fm_gallery"
    }

    override fun handleOnBackPress(): Boolean {
        // Returning true marks the back press as handled after the fragment is popped.
        popBackStack()
        return true
    }

}
