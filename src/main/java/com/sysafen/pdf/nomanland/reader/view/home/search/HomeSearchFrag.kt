/*
 * Shows a searchable file list on top of the home screen, reusing the home screen's data. initData
 * finds the home fragment and borrows its view model. It then picks one shared file list to
 * observe, based on the home pager's current page and the current display mode. It also routes
 * each search query to the view model's search for that mode. Observed lists pass through
 * updateDataView into the adapter, which toggles between the empty-state layout and the list. The
 * header's back and search actions flip the view model's enableSearchMode flag, and the header
 * mirrors that flag through an observer.
 */
package com.sysafen.pdf.nomanland.reader.view.home.search

import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewMode
import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewScreen
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.databinding.HomeSearchFragmentBinding
import com.sysafen.pdf.nomanland.reader.factory.DataViewModelFactory
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment
import com.sysafen.pdf.nomanland.reader.view.home.HomeViewModel
import com.sysafen.pdf.nomanland.reader.view.home.viewholder.HomeDetailFragmentAdapter

/**
 * Serves as both the screen and the item click listener for its own adapter, so the adapter's
 * open, favourite and options callbacks land in the three methods at the end of the class.
 */
class HomeSearchFrag : BaseFragment<HomeSearchFragmentBinding>(), ItemClickListener<FileDocDto> {

    /**
     * Created in initViews. Until then it is null, so every adapter update and layout switch is
     * skipped without error.
     */
    private var mAdapter: HomeDetailFragmentAdapter? = null
    /**
     * Looked up in initData. It stays null when no fragment is registered under HomeFragment's
     * class name, and then the pager position, shared view model and file options are all
     * unavailable.
     */
    private var mHomeFm: HomeFragment? = null
    /**
     * When taken from the home fragment, this is the same instance that home uses, so search-mode
     * changes and searches made here also change home's state.
     */
    private var mViewModel: HomeViewModel? = null

    override fun getContentViewResId(): Int {
        return R.layout.home_search_fragment
    }

    /**
     * The same name is used whether or not search mode is active.
     */
    override val screenName: String get() {
        return "fm_home_search"
    }

    override fun handleOnBackPress(): Boolean {
        UtilsApp.hideKeyboard(activity)
        // Search mode is cleared only when the flag reads true. A false or null value, or a
        // missing view model, leaves it untouched.
        var isSavedToFav : Boolean = false
        mViewModel?.let {
            isSavedToFav = (it.enableSearchMode.value == true)
        }

        if (isSavedToFav) {
            mViewModel?.setEnableSearchMode(false)
        }
        // The fragment pops itself in every case, and returning true reports the back press as
        // handled so it goes no further.
        popBackStack(false, "fm_search_back")
        return true
    }

    override fun initData() {
        // The cast is a safe cast, so a fragment of another type under that tag also gives null.
        mHomeFm = activity?.supportFragmentManager?.findFragmentByTag(HomeFragment::class.java.name) as? HomeFragment
        // Reuse the home screen's view model when it exists, else create one for this fragment
        mViewModel = mHomeFm?.let {
            // Any exception from the provider becomes null, which falls through to the factory
            // branch below. If the context is also null, mViewModel stays null and every
            // mViewModel?. call in this class does nothing.
            try {
                ViewModelProvider(it)[HomeViewModel::class.java]
            } catch (e: Exception) {
                null
            }
        } ?: context?.let {
            ViewModelProvider(this, DataViewModelFactory(it))[HomeViewModel::class.java]
        }

        // This is null when the home fragment or its binding is missing, and null falls to the
        // else branch and selects SCREEN_ALL.
        val mViewPagePosition = mHomeFm?.mBinding?.homeFragmentContent?.homeFragmentViewPager?.currentItem

        // Example mapping: with the remote enable_hwp flag true, page 3 is HWP, 4 is Excel, 5 is
        // PPT and 6 is TXT. With it false or absent, page 3 is Excel, 4 is PPT, and both 5 and 6
        // are TXT. Page 0 and any other value select SCREEN_ALL.
        when (when(mViewPagePosition){
            1 -> DisplayHomeViewScreen.SCREEN_PDF
            2 -> DisplayHomeViewScreen.SCREEN_WORD
            3 -> if (RemoteConfigValues.values["enable_hwp"] as? Boolean == true) DisplayHomeViewScreen.SCREEN_HWP else DisplayHomeViewScreen.SCREEN_EXCEL
            4 -> if (RemoteConfigValues.values["enable_hwp"] as? Boolean == true) DisplayHomeViewScreen.SCREEN_EXCEL else DisplayHomeViewScreen.SCREEN_PPT
            5 -> if (RemoteConfigValues.values["enable_hwp"] as? Boolean == true) DisplayHomeViewScreen.SCREEN_PPT else DisplayHomeViewScreen.SCREEN_TXT
            6 -> DisplayHomeViewScreen.SCREEN_TXT
            else -> { DisplayHomeViewScreen.SCREEN_ALL }
        }) {
            DisplayHomeViewScreen.SCREEN_ALL -> {
                // The mode is read only once here, so only the list for the current mode is
                // observed. Each observer re-checks the mode on every emission, so a later mode
                // change mutes that observer rather than switching it to another list.
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        mShareDataViewModel.mAllFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        // Only recent-mode observers replay the layout animation after each
                        // update; the document and favourite observers just refresh the data.
                        mShareDataViewModel.mAllFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mAllFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }
            DisplayHomeViewScreen.SCREEN_PDF -> {
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        // Every screen branch below follows the same pattern as SCREEN_ALL: the
                        // document, recent and favourite lists for that file type, and no observer
                        // for any other mode.
                        mShareDataViewModel.mPdfFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        mShareDataViewModel.mPdfFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mPdfFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }
            DisplayHomeViewScreen.SCREEN_WORD -> {
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        mShareDataViewModel.mWordFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        mShareDataViewModel.mWordFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mWordFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }
            DisplayHomeViewScreen.SCREEN_EXCEL -> {
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        mShareDataViewModel.mExcelFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        mShareDataViewModel.mExcelFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mExcelFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }
            DisplayHomeViewScreen.SCREEN_HWP -> {
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        mShareDataViewModel.mHwpFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        mShareDataViewModel.mHwpFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mHwpFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }
            DisplayHomeViewScreen.SCREEN_PPT -> {
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        mShareDataViewModel.mPptFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        mShareDataViewModel.mPptFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mPptFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }
            DisplayHomeViewScreen.SCREEN_TXT -> {
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        mShareDataViewModel.mTxtFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        mShareDataViewModel.mTxtFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mTxtFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }

            else -> {
                // This repeats the SCREEN_ALL wiring so that any screen value not matched above
                // still shows all files.
                when (mShareDataViewModel.mDisplayViewMode.value) {
                    DisplayHomeViewMode.MODE_DOCUMENT -> {
                        mShareDataViewModel.mAllFilesList.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                                updateDataView(it)
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_RECENT -> {
                        mShareDataViewModel.mAllFilesListRecent.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                                updateDataView(it)
                                initRecyclerview()?.scheduleLayoutAnimation()
                            }
                        }
                    }
                    DisplayHomeViewMode.MODE_FAVORITE -> {
                        mShareDataViewModel.mAllFilesListFavorite.observe(this) {
                            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                                updateDataView(it)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        // The query is dispatched on the view model's mDisplayViewMode. Document mode searches all
        // files and needs a context; recent and favourite search their own lists, and the context
        // check only gates the call. Any other value, or a null view model, ignores the query.
        headerView?.onQueryTextChange = { query ->
            when(mViewModel?.mDisplayViewMode){
                DisplayHomeViewMode.MODE_DOCUMENT -> {
                    context?.let { mViewModel?.searchFileAll(it, query) }
                }
                DisplayHomeViewMode.MODE_RECENT -> {
                    context?.let {
                        mViewModel?.searchListRecent(query)
                    }
                }
                DisplayHomeViewMode.MODE_FAVORITE -> {
                    context?.let {
                        mViewModel?.searchListFavorite(query)
                    }
                }
                else -> {}

            }
        }

        // Switches the list between one column and two columns. The adapter's viewType is updated
        // alongside the layout manager, and notifyDataSetChanged rebinds every row with the
        // matching item layout.
        mShareDataViewModel.mHomeDetailLayoutType.observe(this){
            if (it == DetailHomeLayoutType.LIST_LAYOUT) {
                // The list switch is posted to the RecyclerView's queue, while the grid switch
                // below applies at once. So in list mode, the scheduleLayoutAnimation call at the
                // end runs before the new layout manager is set.
                initRecyclerview()?.post {
                    initRecyclerview()?.layoutManager = LinearLayoutManager(context)
                    mAdapter?.let {
                        it.viewType = DetailHomeLayoutType.LIST_LAYOUT
                        it.notifyDataSetChanged()
                    }
                }
            } else {
                // A grid layout uses a fixed span count of 2.
                initRecyclerview()?.layoutManager = GridLayoutManager(context, 2)
                mAdapter?.let {
                    it.viewType = DetailHomeLayoutType.GRID_LAYOUT
                    it.notifyDataSetChanged()
                }
            }
            initRecyclerview()?.scheduleLayoutAnimation()
        }

        // Keeps the header in step with the flag whenever anything sets it, including the search
        // bar action in initActions and handleOnBackPress.
        mViewModel?.enableSearchMode?.observe(this) {
            headerView?.showSearchMode(it == true)
        }

        // The header is also shown in search mode directly, so it enters search mode even when
        // mViewModel is null and the observer above was never attached.
        mViewModel?.setEnableSearchMode(true)
        headerView?.showSearchMode(true)
    }

    override fun initViews() {
        // Sets up the header, the empty adapter, the RecyclerView defaults and the banner ad
        // before any data arrives.
        setHeaderBg(R.color.color_tab_view_home)

        headerView?.let {
            it.setTitle(getStringRes(R.string.search_menu_title))
            // The left header action shares handleOnBackPress, so it clears search mode and pops
            // the fragment exactly like the system back button.
            it.setLeftAction(CommonAction(action = ::handleOnBackPress))
            // Submitting a search only hides the keyboard. The search itself runs on every text
            // change through onQueryTextChange.
            it.setSearchAction(CommonAction(action = {
                UtilsApp.hideKeyboard(activity)
            }))
        }

        // Starts with an empty list. "native_in_list" and the red CTA colour are passed through to
        // the adapter for its in-list native ads.
        mAdapter = HomeDetailFragmentAdapter(
            arrayListOf(), itemClickListener = this, mAdsName = "native_in_list", mCTAColorId = R.color.accent_red
        )
        initRecyclerview()?.itemAnimator = DefaultItemAnimator()
        // The list starts in one column. The mHomeDetailLayoutType observer may replace this with
        // a two-column grid once it fires.
        initRecyclerview()?.layoutManager = LinearLayoutManager(this.context)
        initRecyclerview()?.adapter = mAdapter

        // The animation is loaded once, and each later scheduleLayoutAnimation call replays it on
        // the next layout pass.
        val animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation)
        initRecyclerview()?.layoutAnimation = animation

        // Both callbacks clear the loading flag. The first also marks the banner as not loaded and
        // hides its view, while the second marks it loaded. "home_search" matches the name
        // returned by initAdsScreenName.
        mBinding?.homeSearchFragmentAdsBanner?.loadAdDefault(lifecycle, "home_search", {
            mIsBannerLoading = false
            mIsBannerLoaded = false
            mBinding?.homeSearchFragmentAdsBanner?.gone()
        }, {
            mIsBannerLoading = false
            mIsBannerLoaded = true
        })
    }

    /**
     * Every observed list goes through here. An empty list shows the no-file layout and hides the
     * RecyclerView; a non-empty list does the reverse.
     */
    private fun updateDataView(list: ArrayList<FileDocDto>) {
        if (list.isEmpty()) {
            showLayoutNoFile(true)
            initRecyclerview()?.visibility = View.GONE

            // Adapter updates are posted, so they run after the visibility change above has been
            // applied. An empty result passes a fresh empty list with forceUpdateAds set to false.
            initRecyclerview()?.post {
                mAdapter?.updateData(arrayListOf(), forceUpdateAds = false)
            }
        } else {
            showLayoutNoFile(false)
            initRecyclerview()?.visibility = View.VISIBLE
            initRecyclerview()?.post {
                // The list object received from the observer is handed to the adapter, with
                // forceUpdateAds set to true so the adapter also refreshes its ads.
                mAdapter?.updateData(list, forceUpdateAds = true)
            }
        }
    }

    /**
     * This only returns the binding's RecyclerView and builds nothing, so it can be called many
     * times. It gives null when mBinding is null, and every caller then does nothing.
     */
    override fun initRecyclerview(): RecyclerView? {
        return mBinding?.homeSearchFragmentRcv
    }

    override fun initAdsView(): IkmWidgetAdView? {
        // Hands the same banner view that initViews loads into to the base class.
        return mBinding?.homeSearchFragmentAdsBanner
    }

    override fun initAdsScreenName(): String {
        return "home_search"
    }

    /**
     * Shows the search header's back button and routes it to handleOnBackPress. A tap on the
     * search bar turns search mode back on, both in the header and in the shared flag.
     */
    override fun initActions() {
        headerView?.let { header ->
            val backAction = CommonAction(action = { handleOnBackPress() })
            header.binding?.rlSearchHeaderBack?.visibility = View.VISIBLE
            header.binding?.rlSearchHeaderBack?.setOnClickListener {
                // The action is nullable, so a CommonAction built without one makes the tap do
                // nothing.
                backAction.action?.invoke()
            }
        }
        headerView?.setSearchBarAction(CommonAction(action = {
            headerView?.showSearchMode(true)
            mViewModel?.setEnableSearchMode(true)
        }))
    }

    // Same item actions as the home tabs' list: open (recorded as recent), favourite, options.
    override fun onClick(item: FileDocDto?, position: Int) {
        // A null item returns early, so nothing is recorded as recent and nothing is opened.
        val file = item ?: return
        mViewModel?.setRecentFile(file)
        openFileDocument(file.path)
    }

    override fun onFavoriteClick(item: FileDocDto?, position: Int) {
        // A null item is ignored, and the favourite state is changed only through the view model.
        item?.let { mViewModel?.setFavoriteFile(it) }
    }

    override fun onMoreOptionClick(item: FileDocDto?, position: Int) {
        // Option handling is delegated to the home fragment, with null as its second argument.
        // When mHomeFm is null, the tap does nothing.
        mHomeFm?.fileOption(item, null)
    }
}
