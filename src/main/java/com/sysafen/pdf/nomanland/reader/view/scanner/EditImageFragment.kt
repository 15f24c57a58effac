/*
 * Lets the user review and edit a set of page images and turn them into a PDF or OCR text. Paths
 * in listPath become PreviewImageFragment pages in a ViewPager2, and each page change repoints
 * currentPos and currentChildImage, which every edit action targets. Crop and filter are exclusive
 * modes that lock paging and swap the toolbar to Done and Cancel; Done commits, Cancel or back
 * reverts. Confirm gathers each page's edited bitmap and either sends them to ScannerViewModel for
 * OCR, whose result opens OcrResultFragment, or opens the save sheet, whose Done checks for a name
 * clash and then saves through CreatePdfAction and createPDFFile.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.core.animation.doOnEnd
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.esafirm.imagepicker.view.GridSpacingItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.collapseHeight
import com.sysafen.pdf.nomanland.reader.base.extension.expandHeight
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.OCRLanguage
import com.sysafen.pdf.nomanland.reader.base.utils.getBaseDocumentFolder
import com.sysafen.pdf.nomanland.reader.base.utils.toStringDate
import com.sysafen.pdf.nomanland.reader.databinding.FragmentImageBinding
import com.sysafen.pdf.nomanland.reader.databinding.ScannerEditImageFragmentBinding
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDeleteDialog
import com.sysafen.pdf.nomanland.reader.view.file.SelectFolderLocalFragment
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.BaseFragmentStateAdapter
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.FilterAdapter
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.OCRLanguageAdapter
import java.util.ArrayList

class EditImageFragment : BaseFragment<ScannerEditImageFragmentBinding>() {
    /**
     * Image paths, one per page in page order. Pages are built from this list in initViews, so it
     * must be filled before then. Replace, delete and a page's onAddImageCallBack later edit it at
     * currentPos. Its contents are also copied to the result screen after a PDF is written.
     */
    val listPath = arrayListOf<String>()
    private val mViewModel: ScannerViewModel by activityViewModels()
    /**
     * Fallback name shown in the name field and used when that field is left blank. Confirm
     * replaces it with a date-formatted name each time it opens the save sheet.
     */
    private var defaultName = "PDF Reader ${System.currentTimeMillis()}"
    /**
     * Computed while the fragment object is being constructed. At that point the fragment is not
     * attached, so context is null and the application context supplies the base document folder.
     */
    private val defaultPath = (context ?: MyApp.context()).getBaseDocumentFolder()
    /**
     * Holds one PreviewImageFragment per path. Delete edits its listFragment, listTitle and listId
     * directly, and the page loops read listId.size as the page count.
     */
    private var pageAdapter: BaseFragmentStateAdapter<PreviewImageFragment>? = null
    private var isShowBotSheet: Boolean = false
    /**
     * Stays -1 until ViewPager2 reports a selected page. It indexes listPath and the adapter lists
     * in the add, delete and image callbacks.
     */
    private var currentPos = -1
    /**
     * Crop is refused while isFiltering is set, and filter is refused while isCropping is set, so
     * at most one of these flags is true at a time. Either flag also blocks rotate, flip and
     * delete, and makes back cancel the mode.
     */
    private var isCropping = false
    private var isFiltering = false
    /**
     * Page fragment at the selected position, looked up again on every page change. Crop, filter,
     * rotate, flip and replace all act on it, and each does nothing while it is null.
     */
    private var currentChildImage: PreviewImageFragment? = null
    /**
     * Items backing filterAdapter. It stays empty until initViews adds the filter values.
     */
    private val arrList = arrayListOf<Any?>()

    /**
     * Tapping a filter item applies its value to the current page only. Done keeps the result and
     * Cancel undoes it through cancelFilter.
     */
    private val filterAdapter = FilterAdapter(arrList) { filterValue ->
        currentChildImage?.startFilter(filterValue)
    }
    /**
     * OCR language. Only its ordinal reaches the view model, and English is used when it is null.
     */
    private var selectedLanguage: OCRLanguage? = OCRLanguage.ENGLISH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Switches on the ad SDK's logging during onCreate, before the views and the banner are
        // set up.
        IKSdkController.setEnableAdLog(true)
    }

    override fun getContentViewResId(): Int {
        return R.layout.scanner_edit_image_fragment
    }

    /**
     * The banner view used by initActions and onResume. It is null when there is no binding.
     */
    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.editFmAdsBanner
    }

    override val screenName: String get() {
        return "fm_edit_image"
    }

    override fun initData() {
        // Observed with the fragment as lifecycle owner, so values arrive only while it is
        // started. A null value, including the reset below, is ignored.
        mViewModel.listOCRResult.observe(this) { listOCRResult ->
            if (listOCRResult != null) {
                // The value is delivered on the main thread, so myLooper is the main looper.
                // Confirm's loading view is dropped 500 ms later, after the result screen has been
                // pushed.
                Handler(Looper.myLooper()!!).postDelayed({
                    hideLoading()
                }, 500)
                // One page of text for each scanned page, on the result screen
                pushScreen(
                    fragment = OcrResultFragment().apply { resultList = ArrayList(listOCRResult) },
                    tag = OcrResultFragment::class.java.name
                ) {
                }
                // A result opens its screen once: the LiveData keeps its last value, which an edit
                // screen made later (a second round from the camera) would receive at once
                mViewModel.listOCRResult.value = null
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        headerView?.gone()
        setStatusBarColorResource(R.color.color_bg_home)

        mBinding?.apply {
            // Both fields are read back by the sheet's Done. The folder field changes only through
            // the folder picker.
            edtFileName.setText(defaultName)
            tvParentPath.setText(defaultPath)

            botSheet.apply {
                // The sheet starts hidden and can be dragged away. Dragging it fully down lands in
                // STATE_HIDDEN and runs the same branch as Cancel.
                val behavior = BottomSheetBehavior.from(this)
                behavior.isDraggable = true
                behavior.isHideable = true
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                behavior.addBottomSheetCallback(object : BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // The dimmed backdrop behind the sheet. It fades in on expand and fades
                        // out on hide.
                        val fadeView: View? = botSheetBGLayout

                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                // Every transition to hidden is tracked as a cancel, whatever
                                // closed the sheet.
                                TrackingCustom.trackingAction(
                                    this@EditImageFragment.context,
                                    "fm_edit_image",
                                    "create_new_pdf_cancel"
                                )
                                val animatorSet = AnimatorSet()
                                animatorSet.playTogether(
                                    ObjectAnimator.ofFloat(fadeView, "alpha", 1f, 0f)
                                )
                                animatorSet.duration = 300
                                // The backdrop is set gone only after the 300 ms fade-out
                                // finishes, so it stays visible while fading.
                                animatorSet.doOnEnd {
                                    botSheetBGLayout.gone()
                                }
                                animatorSet.start()

                                // Hiding the sheet also clears the loading view that the sheet's
                                // Done shows, and it is how isShowBotSheet gets reset.
                                mBinding?.loadingView?.gone()
                                isShowBotSheet = false
                            }

                            BottomSheetBehavior.STATE_COLLAPSED -> {}
                            BottomSheetBehavior.STATE_DRAGGING -> {}
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                // The hide branch left the backdrop gone, so it has to be made
                                // visible before it can fade in.
                                fadeView?.visible()

                                val animatorSet = AnimatorSet()
                                animatorSet.playTogether(
                                    ObjectAnimator.ofFloat(fadeView, "alpha", 0f, 1f)
                                )
                                animatorSet.duration = 200
                                animatorSet.start()

                                isShowBotSheet = true
                            }

                            BottomSheetBehavior.STATE_HALF_EXPANDED -> {}
                            BottomSheetBehavior.STATE_SETTLING -> {}
                        }
                    }
                })
            }
        }

        mActionKeyBack?.requestFocus()

        pageAdapter = BaseFragmentStateAdapter(
            childFragmentManager,
            lifecycle
        )
        // Page ids are list indexes taken at build time. Each page receives its path and index as
        // arguments, with srcUri cleared.
        listPath.forEachIndexed { index, uri ->
            pageAdapter?.addFragment(
                index.toLong(),
                PreviewImageFragment().apply {
                    // Writes to the selected page's slot (currentPos), not to this page's build
                    // index.
                    onAddImageCallBack = { newImagePath ->
                        listPath[currentPos] = newImagePath
                    }
                    val bundleFragment = Bundle().apply {
                        putString("path", uri.toString())
                        putInt("fileId", index)
                    }
                    this.srcUri = null
                    this.arguments = bundleFragment
                }
            )
        }
        mBinding?.vpImg?.apply {
            adapter = pageAdapter
            // ViewPager2 keeps this many pages alive on each side of the current page, capped at
            // 12. For example, 5 paths give 5 and 30 give 12. An empty list gives -1, which is
            // ViewPager2's default limit.
            offscreenPageLimit = if (listPath.isNotEmpty() && listPath.size > 0) {
                if (listPath.size > 12) {
                    12
                } else {
                    listPath.size
                }
            } else {
                -1
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Updating both values on each selection keeps edit actions pointed at the
                    // page on screen.
                    currentPos = position
                    currentChildImage = pageAdapter?.getChildAt(position) as PreviewImageFragment?
                }
            })
            // The pager is left out of its parent's saved view state.
            setSaveFromParentEnabled(false)

            val pageMarginPx = resources.getDimension(R.dimen.viewpager_next_item_visible)
            val offSetPx = resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin) + pageMarginPx
            // Shifts each page toward the centre by (margin + peek) times its offset, so
            // neighbours peek in at the sides. For example, with a 16 px margin and 24 px peek,
            // offSetPx is 40: the next page (position 1) is drawn 40 px left and the previous page
            // 40 px right.
            setPageTransformer { page, position -> page.translationX = -offSetPx * position }

            val myItemDecoration = GridSpacingItemDecoration(
                context,
                R.dimen.viewpager_current_item_horizontal_margin,
                R.dimen.viewpager_current_item_horizontal_margin
            )
            addItemDecoration(myItemDecoration)
        }

        mBinding?.rvFilter?.adapter = filterAdapter
        // Fourteen filter values, from 0.8 to 3.4 in steps of 0.2. Each one is passed to
        // startFilter on the current page when its item is tapped.
        arrList.addAll(
            arrayListOf(
                0.8f,
                1.0f,
                1.2f,
                1.4f,
                1.6f,
                1.8f,
                2.0f,
                2.2f,
                2.4f,
                2.6f,
                2.8f,
                3.0f,
                3.2f,
                3.4f
            )
        )
        mBinding?.lnFilterChild?.apply {
            // The filter row starts invisible, which keeps its space. The filter action later
            // shows it, and Done, Cancel and back set it gone.
            if (visibility != View.INVISIBLE) {
                visibility = View.INVISIBLE
            }
        }
        // A list longer than 20 only gets a warning; every path still becomes a page.
        if (listPath.size > 20) {
            Toast.makeText(
                requireContext(),
                "Too many images detected, please check them all when you save the file",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initActions() {
        initAdsView()?.let { adsView ->
            adsView.loadAdDefault(lifecycle, "scanner_edit")
        }

        // The language picker is shown only in OCR mode.
        if (mViewModel.isOcrMode()) mBinding?.lnPickLanguage?.visible() else mBinding?.lnPickLanguage?.gone()
        // Declared in initActions and captured by the picker listener. The highlighted row is
        // therefore remembered across dialog openings for the life of that listener.
        var selectedLanguagePosition = 0
        mBinding?.lnPickLanguage?.setOnClickListener {
            // A new dialog and adapter are built on every tap. The dialog window is stretched to
            // full width and centred.
            val dialog = Dialog(
                requireActivity(),
                androidx.appcompat.R.style.Theme_AppCompat_Dialog
            )

            dialog.setContentView(R.layout.dialog_language_ocr)
            dialog.setCancelable(true)

            val window: Window? = dialog.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
                val lp = window.attributes
                lp.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    gravity = Gravity.CENTER
                }
                window.attributes = lp
            }

            val rvLanguage = dialog.findViewById<RecyclerView>(R.id.rv_ocr_language)
            rvLanguage.apply {
                var languageAdapter: OCRLanguageAdapter? = null

                rvLanguage.layoutManager = LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    false
                )
                // languageAdapter is declared before it is assigned so the item callback can
                // refresh the adapter that invoked it. Picking a row stores the language and its
                // position, shows the language name, and dismisses the dialog after 500 ms.
                languageAdapter = OCRLanguageAdapter(ArrayList(OCRLanguage.values().toList()), selectedLanguagePosition) { language, position ->
                    selectedLanguage = language
                    selectedLanguagePosition = position
                    mBinding?.tvSelectedLanguage?.text = language.value
                    languageAdapter?.notifyDataSetChanged()
                    Handler().postDelayed({
                        dialog.dismiss()
                    }, 500)
                }
                rvLanguage.adapter = languageAdapter
            }

            dialog.show()
        }

        // Collects every page's edited bitmap in page order. The first page that is blank, or
        // whose bitmap is not ready, shows a toast and ends the whole tap, because repeat is
        // inline and return@setOnClickListener leaves the listener. For example, with three pages
        // and page 2 blank, the toast names page 2 and nothing is sent.
        mBinding?.ivConfirm?.setOnClickListener {
            val listBitmap = mutableListOf<Bitmap?>()
            repeat(pageAdapter?.listId?.size ?: 0) { idx ->
                var modifiedBitmap: Bitmap? = null

                // A lookup that throws leaves the bitmap null, and the check below then reports it
                // as still loading.
                try {
                    modifiedBitmap = (pageAdapter?.getChildAt(idx) as PreviewImageFragment?)?.modifiedBitmap ?: null
                } catch (e: Exception) {

                }

                val child = pageAdapter?.getChildAt(idx) as PreviewImageFragment?
                if (child?.isBlankPage == true) {
                    Toast.makeText(requireContext(), getString(R.string.page_x_is_empty, idx + 1), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (modifiedBitmap == null) {
                    Toast.makeText(requireContext(), getString(R.string.image_is_loading), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                listBitmap.add(modifiedBitmap)
            }

            val modifiedList = listBitmap.filterNotNull()
            TrackingCustom.trackingAction(context, "fm_edit_image", "click_confirm")
            // In OCR mode the loading view stays up until initData's observer receives a result.
            // Outside OCR mode, the save sheet opens with a fresh name built from the current time
            // as year-month-day hour-minute-second, using dashes.
            if (mViewModel.isOcrMode()) {
                showLoading()
                mViewModel.handlerOCRImage(
                    context ?: MyApp.context(),
                    modifiedList,
                    (selectedLanguage ?: OCRLanguage.ENGLISH).ordinal
                )
            } else {
                defaultName = "PDF Reader ${System.currentTimeMillis().toStringDate("yyyy-MM-dd HH-mm-ss")}"
                mBinding?.edtFileName?.setText(defaultName)

                setBotSheetVisibility(true)
            }

            // The loading view is hidden here only outside OCR mode.
            if (!mViewModel.isOcrMode()) hideLoading()
        }

        // Ends whichever mode is active, crop first. Paging is re-enabled for both. When neither
        // mode is on, this only re-enables paging.
        mBinding?.ivDone?.setOnClickListener {
            mBinding?.vpImg?.isUserInputEnabled = true
            // The toolbar is restored straight away. The crop itself finishes later through
            // cropAsync, and its callback writes the result into the page.
            if (isCropping) {
                isCropping = false
                mBinding?.ivDone?.gone()
                mBinding?.ivCancel?.gone()
                mBinding?.ivConfirm?.visible()
                mBinding?.ivBack?.visible()
                mBinding?.lnToolbar?.let { expandHeight(it) }
                // Cropped and save to modified bitmap of childBitmap
                (currentChildImage)?.let { child ->
                    val onCroppedImagePath: (String) -> Unit = { newImagePath ->
                        if (newImagePath != "") {
                            listPath[currentPos] = newImagePath
                        } else {
                            Toast.makeText(
                                requireContext(),
                                "Something went wrong, please back and try again",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // The crop view is disabled and its frame and handles are set to color 0,
                    // which is fully transparent, so the page looks like a plain image again.
                    child.showLoading()
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.isEnabled = false
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.cropAsync(
                        object : CropCallback {
                            override fun onSuccess(cropped: Bitmap?) {
                                child.hideLoading()
                                // A null crop leaves the page unchanged and shows no message.
                                if (cropped == null) return

                                child.apply {
                                    // The cropped image becomes both the edited and the original
                                    // bitmap. The next filter session then starts from the cropped
                                    // image, since filtering reads modifiedBitmap first.
                                    modifiedBitmap = cropped
                                    origBitmap = cropped
                                }
                            }

                            override fun onError(e: Throwable?) {
                                child.hideLoading()
                                // The failure goes through onCroppedImagePath with an empty path,
                                // which only shows the error toast.
                                onCroppedImagePath("")
                            }
                        }
                    )
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.isEnabled = false
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.setHandleShadowEnabled(
                        false
                    )

                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.setFrameColor(0)
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.setHandleColor(0)
                }
                mBinding?.vpImg?.isUserInputEnabled = true
            } else if (isFiltering) {
                // After this branch, the filtered bitmap is also the page's original. The filter
                // row previews are rebuilt from it, and the item view cache is sized to keep every
                // filter item.
                isFiltering = false
                mBinding?.ivDone?.gone()
                mBinding?.ivCancel?.gone()
                mBinding?.ivConfirm?.visible()
                mBinding?.ivBack?.visible()
                mBinding?.lnFilterChild?.gone()
                mBinding?.lnToolbar?.let { expandHeight(it) }

                // Keep the filtered bitmap as the new original of the child
                (currentChildImage)?.let { child ->
                    val tempBitmap = child.modifiedBitmap
                    child.origBitmap = tempBitmap

                    filterAdapter.modifiedBitmap = tempBitmap
                    mBinding?.rvFilter?.setItemViewCacheSize(filterAdapter.itemCount)
                    TrackingCustom.trackingAction(context, "fm_edit_image", "filter")
                }
            }
        }

        // Performs the same reset as the mode branch of handleOnBackPress. A filter is undone with
        // cancelFilter and a crop with cancelCrop, both on the current page.
        mBinding?.ivCancel?.setOnClickListener {
            mBinding?.vpImg?.isUserInputEnabled = true
            mBinding?.lnToolbar?.let { expandHeight(it) }
            mBinding?.ivDone?.gone()
            mBinding?.ivCancel?.gone()
            mBinding?.ivConfirm?.visible()
            mBinding?.ivBack?.visible()
            mBinding?.lnFilterChild?.gone()

            if (isFiltering) {
                isFiltering = false
                currentChildImage?.cancelFilter()
            } else if (isCropping) {
                isCropping = false
                TrackingCustom.trackingAction(context, "fm_edit_image", "crop_cancel")
                currentChildImage?.cancelCrop()
            }
        }

        mBinding?.lnAdd?.setOnClickListener {
            // The limit is checked against listPath. This action replaces the current page rather
            // than appending, so it never grows the list.
            if (listPath.size < 10) {
                TrackingCustom.trackingAction(context, "fm_edit_image", "click_add_image")
                val addImageBotSheet = AddImageBotSheet().apply {
                    addImageCallback = { path ->
                        if (path != "") {
                            // The picked image replaces the page at the current position rather
                            // than adding one, and becomes that page's new unedited image; an empty
                            // path means the pick failed.
                            listPath[currentPos] = path
                            currentChildImage?.apply {
                                // Clearing origBitmap drops the old page's unedited image before
                                // updateImage loads the new uri.
                                origBitmap = null
                                srcUri = Uri.parse(path)
                                updateImage(srcUri)
                            }
                        } else {
                            Toast.makeText(
                                requireContext(),
                                "Something went wrong, please back and try again",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                addImageBotSheet.show(childFragmentManager, null)
            } else {
                Toast.makeText(context, "Can't add more than 10 images", Toast.LENGTH_SHORT).show()
            }
        }

        mBinding?.lnFilter?.setOnClickListener {
            // Refused while cropping. The previews are built from the current page's edited
            // bitmap, or its original if nothing has been edited yet. Paging is locked so the
            // session stays on one page.
            if (!isCropping) {
                mBinding?.lnToolbar?.let { collapseHeight(it) }
                mBinding?.vpImg?.isUserInputEnabled = false
                filterAdapter.modifiedBitmap = currentChildImage?.let { child ->
                    child.modifiedBitmap ?: child.origBitmap
                }
                filterAdapter.notifyDataSetChanged()
                mBinding?.rvFilter?.setItemViewCacheSize(filterAdapter.itemCount)

                isFiltering = true
                mBinding?.lnFilterChild?.visible()
                mBinding?.ivDone?.visible()
                mBinding?.ivBack?.gone()
                mBinding?.ivConfirm?.gone()
                mBinding?.ivCancel?.visible()
            }
        }

        mBinding?.lnCrop?.setOnClickListener {
            // Refused while filtering. Enables the page's crop view and gives its overlay, frame
            // and handles visible colours; Done crops and Cancel calls cancelCrop.
            if (!isFiltering) {
                TrackingCustom.trackingAction(context, "fm_edit_image", "click_crop")
                mBinding?.vpImg?.isUserInputEnabled = false
                mBinding?.lnToolbar?.let { collapseHeight(it) }
                isCropping = true
                (currentChildImage)?.let { child ->
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.isEnabled = true
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.setOverlayColor(
                        Color.parseColor("#60FFFFFF")
                    )
                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.setFrameColor(Color.parseColor("#00FFF0"))

                    (child.mBinding as FragmentImageBinding?)?.cropImageView?.setHandleColor(
                        Color.parseColor("#00FFF0")
                    )
                }
                mBinding?.ivDone?.visible()
                mBinding?.ivBack?.gone()
                mBinding?.ivConfirm?.gone()
                mBinding?.ivCancel?.visible()
            }
        }

        mBinding?.lnRotate?.setOnClickListener {
            // Refused during crop or filter. The loading view stays up until the page's rotate
            // callback runs, then hides 200 ms later. The rotated image also becomes the source of
            // the filter previews.
            if (!isFiltering && !isCropping) {
                showLoading()
                (currentChildImage)?.rotate { modifiedImage ->
                    filterAdapter.modifiedBitmap = modifiedImage
                    mBinding?.rvFilter?.setItemViewCacheSize(filterAdapter.itemCount)
                    Handler(Looper.myLooper()!!).postDelayed({
                        hideLoading()
                    }, 200)
                    TrackingCustom.trackingAction(context, "fm_edit_image", "click_rotate")
                }
            }
        }
        mBinding?.lnFlip?.setOnClickListener {
            // Works like rotate, with flip as the edit and its own tracking event.
            if (!isFiltering && !isCropping) {
                showLoading()
                (currentChildImage)?.flip { modifiedImage ->
                    filterAdapter.modifiedBitmap = modifiedImage
                    mBinding?.rvFilter?.setItemViewCacheSize(filterAdapter.itemCount)
                    Handler(Looper.myLooper()!!).postDelayed({
                        hideLoading()
                    }, 200)
                    TrackingCustom.trackingAction(context, "fm_edit_image", "click_reflect")
                }
            }
        }

        mBinding?.lnDelete?.setOnClickListener {
            // Refused during crop or filter. It asks for confirmation before removing anything.
            if (!isFiltering && !isCropping) {
                val confirmDeleteDialog = ConfirmDeleteDialog().apply {
                    actionFirst = CommonActWithValue(
                        (this@EditImageFragment.context ?: MyApp.context()).getString(R.string.cancel)
                    )
                    actionSecond = CommonActWithValue(
                        (this@EditImageFragment.context ?: MyApp.context()).getString(R.string.remove)
                    ) {
                        if (listPath.isNotEmpty()) {
                            // The page at currentPos is removed from listPath and from all three
                            // adapter lists at the same index, which keeps them aligned. After
                            // that the pager is refreshed.
                            listPath.removeAt(currentPos)
                            pageAdapter?.apply {
                                listFragment.removeAt(currentPos)
                                listTitle.removeAt(currentPos)
                                listId.removeAt(currentPos)
                                notifyDataSetChanged()
                            }
                            this@EditImageFragment.mBinding?.vpImg?.apply {
                                // The offscreen limit drops by one per delete while it is above 2;
                                // at 2 or below, including -1, it becomes -1. For example, 5 pages
                                // start at 5 and one delete leaves 4.
                                if (this.offscreenPageLimit > 2)
                                    offscreenPageLimit -= 1
                                else
                                    offscreenPageLimit = -1
                            }
                            TrackingCustom.trackingAction(
                                this@EditImageFragment.context,
                                "fm_edit_image",
                                "delete"
                            )

                            // Removing the last page leaves the screen through the same path as
                            // back.
                            if (listPath.isEmpty()) {
                                this@EditImageFragment.handleOnBackPress()
                            }
                        }
                    }
                    title = (this@EditImageFragment.context ?: MyApp.context()).getString(R.string.remove)
                    message = (this@EditImageFragment.context ?: MyApp.context()).getString(R.string.remove_from_edit)
                }
                confirmDeleteDialog.show(childFragmentManager)
            }
        }

        mBinding?.ivBack?.setOnClickListener {
            handleOnBackPress()
        }

        mBinding?.apply {
            btnCancel.setOnClickListener {
                setBotSheetVisibility(false)
            }

            // Applies the same page collection and abort rules as Confirm before anything is
            // saved.
            btnDone.setOnClickListener {
                val listBitmap = mutableListOf<Bitmap?>()
                repeat(pageAdapter?.listId?.size ?: 0) { idx ->
                    var modifiedBitmap: Bitmap? = null

                    try {
                        modifiedBitmap = (pageAdapter?.getChildAt(idx) as PreviewImageFragment?)?.modifiedBitmap ?: null
                    } catch (e: Exception) {

                    }

                    val child = pageAdapter?.getChildAt(idx) as PreviewImageFragment?
                    if (child?.isBlankPage == true) {
                        Toast.makeText(requireContext(), getString(R.string.page_x_is_empty, idx + 1), Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    if (modifiedBitmap == null) {
                        Toast.makeText(requireContext(), getString(R.string.image_is_loading), Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    listBitmap.add(modifiedBitmap)
                }

                val modifiedList = listBitmap.filterNotNull()

                // A blank name falls back to defaultName, and ".pdf" is appended here. For
                // example, "Scan" becomes "Scan.pdf", and that full name is what CreatePdfAction
                // receives.
                val fileName = edtFileName.text?.toString().orEmpty().ifBlank { defaultName }
                val fullName = fileName.plus(".pdf")
                // A null path text falls back to defaultPath.
                val parentPath = tvParentPath.text?.toString() ?: defaultPath

                TrackingCustom.trackingAction(context, "fm_edit_image", "create_new_pdf")
                // A new LiveData is observed on each tap. The loading view is shown right after
                // observing starts, and it is hidden again if the pair's second value reports a
                // clash.
                try {
                    // Check file conflict
                    mViewModel.checkConflictFile(fullName, parentPath).observe(this@EditImageFragment) { isConflict ->
                        if (isConflict.second) {
                            mBinding?.loadingView?.gone()
                            Toast.makeText(
                                requireContext(),
                                "A file with this name already exists, please choose another name",
                                Toast.LENGTH_SHORT
                            ).show()
                            return@observe
                        }

                        // Reached only when there is no clash. The save continues in createPDFFile
                        // with the bitmaps collected above.
                        CreatePdfAction(
                            fragment = this@EditImageFragment,
                            fileName = fullName,
                            parentPath = parentPath,
                            list = modifiedList
                        ).invoke()
                    }

                    mBinding?.loadingView?.visible()
                } catch (e: Exception) {
                    // An exception while starting the check hides the loading view and shows the
                    // create-failure dialog.
                    mBinding?.loadingView?.gone()
                    showDialogError(R.string.txt_create_pdf_fail)
                }
            }

            // Opens the folder picker at external storage, labelled "Internal". The chosen path is
            // written into the field that Done reads.
            lnPathInside.setOnClickListener {
                val startPath = Environment.getExternalStorageDirectory().absolutePath
                val fragment = SelectFolderLocalFragment().apply {
                    val bundle = Bundle().apply {
                        putString(keyPath, startPath)
                        putString(keyName, "Internal")
                    }

                    onSelectFolder = { path ->
                        tvParentPath.text = path
                    }
                    arguments = bundle
                }

                pushScreen(
                    fragment,
                    SelectFolderLocalFragment::class.java.name
                )
            }

            botSheetBGLayout.setOnClickListener {
                setBotSheetVisibility(false)
            }
        }
    }

    /**
     * Called by CreatePdfAction with the full file name and folder. The view model writes the PDF
     * and returns its path as LiveData; a null or blank path counts as a failure. On success it
     * reloads a HomeFragment found under its class-name tag, adds one to the stored scan-PDF
     * counter, and opens the result screen with the path and a copy of listPath.
     */
    fun createPDFFile(listBitmap: ArrayList<Bitmap>, info: Pair<String, String>) {
        TrackingCustom.trackingAction(context, "fm_edit_image", "create_new_pdf")
        mViewModel.createFilePDF(
            context,
            listBitmap,
            info
        ).observe(this) { pdfPath ->
            mBinding?.loadingView?.gone()
            if (pdfPath.isNullOrBlank()) {
                TrackingCustom.trackingAction(context, "fm_edit_image", "create_new_pdf_fail")
                showDialogError(R.string.txt_create_file_fail)
                return@observe
            }
            TrackingCustom.trackingAction(context, "fm_edit_image", "create_new_pdf_success")
            showDialogSuccess(R.string.txt_create_file_successfully)


            (activity?.supportFragmentManager?.findFragmentByTag(HomeFragment::class.java.name))?.let { frg ->
                if (frg is HomeFragment) {
                    frg.reloadCurrentData(1000)
                }
            }

            CommonSharedPreferences.getInstance()
                .apply {
                    setNumberRateAppFromScanPDF(getNumberRateAppFromScanPDF() + 1)
                }

            pushScreen(
                fragment = ScanPDFResultFragment().apply {
                    this.pdfPath = pdfPath
                    listPath.addAll(this@EditImageFragment.listPath)
                },
                tag = ScanPDFResultFragment::class.java.name
            ) {
            }
        }
    }

    /**
     * Always returns true, so the press is always consumed here. An active crop or filter is
     * cancelled first; otherwise an open sheet is closed; otherwise the screen pops, directly in
     * camera mode and after doWithAds in any other mode.
     */
    override fun handleOnBackPress(): Boolean {
        if (!isCropping && !isFiltering) {
            if (isShowBotSheet) {
                setBotSheetVisibility(false)
            } else {
                if (mViewModel.isCameraMode()) {
                    popBackStack()
                } else {
                    doWithAds("back_to_home") {
                        popBackStack()
                    }
                }
            }
        } else {
            mBinding?.vpImg?.isUserInputEnabled = true
            mBinding?.lnToolbar?.let { expandHeight(it) }
            mBinding?.ivDone?.gone()
            mBinding?.ivCancel?.gone()
            mBinding?.ivConfirm?.visible()
            mBinding?.ivBack?.visible()
            mBinding?.lnFilterChild?.gone()

            if (isFiltering) {
                isFiltering = false
                currentChildImage?.cancelFilter()
            } else if (isCropping) {
                isCropping = false
                TrackingCustom.trackingAction(context, "fm_edit_image", "crop_cancel")
                currentChildImage?.cancelCrop()
            }
        }
        return true
    }

    /**
     * Only sets the sheet state. isShowBotSheet, the backdrop and tracking all follow from the
     * state callback in initViews.
     */
    fun setBotSheetVisibility(isVisible: Boolean) {
        mBinding?.apply {
            BottomSheetBehavior.from(botSheet).state =
                if (isVisible) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onResume() {
        // Each resume asks an already loaded banner to load again, before the base class resumes.
        // A banner that has not loaded yet is left alone.
        initAdsView()?.let { adsView ->
            if (adsView.isAdLoaded) {
                initAdsView()?.reCallLoadAd(null)
            }
        }

        super.onResume()
    }

    override fun onDestroy() {
        // Hides each page's loading view, then empties the adapter's lists, all before the base
        // teardown runs.
        pageAdapter?.apply {
            listFragment.forEach {
                (it as PreviewImageFragment).hideLoading()
            }
        }
        pageAdapter?.apply {
            listId.clear()
            listFragment.clear()
            listTitle.clear()
        }
        super.onDestroy()
    }
}
