/*
 * Drives one tab of the home screen: it shows one of three file lists, in list or grid layout, and
 * loads a banner ad above it. initViews finds the parent HomeFragment and sets up the adapter.
 * initData then observes the subclass's three lists and the shared layout type, and it pushes the
 * list that matches the shared display mode into the adapter. File options picked from a row
 * either change the view model, open a dialog, or push a screen onto the parent. After a rename or
 * a delete, the parent reloads its data.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.os.Bundle
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment
import com.sysafen.pdf.nomanland.reader.view.dialog.AboutDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDeleteDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.RenameDialog
import com.sysafen.pdf.nomanland.reader.view.password.PasswordFragment
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.dto.DisplayHomeViewMode
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.databinding.BaseHomeFragmentBinding
import com.sysafen.pdf.nomanland.reader.factory.DataViewModelFactory
import com.sysafen.pdf.nomanland.reader.view.home.viewholder.HomeDetailAdsViewHolder
import com.sysafen.pdf.nomanland.reader.view.home.viewholder.HomeDetailFragmentAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.sysafen.pdf.nomanland.reader.base.HostCallbackAdapter
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.extension.setGoneView

/**
 * Subclasses supply the three lists, the tab tag and the tab colour; everything else is shared by
 * every tab.
 */
abstract class BaseHomeFragment : BaseFragment<BaseHomeFragmentBinding>() {

    var mAdapter: HomeDetailFragmentAdapter? = null
    var mParentFm: HomeFragment? = null
    var mViewModel: HomeViewModel? = null
    /**
     * Guards against starting a second banner load while one is in flight; both ad callbacks clear
     * it, so a later initViews can load again.
     */
    var mIsTopAdsLoading:Boolean = false

    /**
     * All three lists are observed in initData, but only the one matching the current display mode
     * reaches the adapter; changing the mode alone does not redraw until that list emits again.
     */
    abstract fun getFileList(): MutableLiveData<ArrayList<Any>>
    abstract fun getFileListFav(): MutableLiveData<ArrayList<Any>>
    abstract fun getFileListRecent(): MutableLiveData<ArrayList<Any>>
    abstract fun getTabTag(): String
    abstract fun getTabColorId(): Int

    override fun getContentViewResId(): Int {
        return R.layout.base_home_fragment
    }

    /**
     * If mParentFm is still null here, or the parent lookup throws, the exception is swallowed and
     * a fragment-scoped view model is built instead.
     */
    override fun initData() {
        // Prefer the view model shared with the parent home screen, else create one for this fragment
        mViewModel = try {
            mParentFm?.let { ViewModelProvider(it)[HomeViewModel::class.java] }
        } catch (e: Exception) {
            null
        } ?: context?.let { ViewModelProvider(this, DataViewModelFactory(it))[HomeViewModel::class.java] }

        getFileList().observe(this, Observer { fileList ->
            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_DOCUMENT) {
                updateDataView(fileList!!)
                if (!mIsSetFavorite) {
                    // The list animation replays unless a favourite toggle caused this emission,
                    // so starring a file does not animate the whole list.
                    initRecyclerview()?.scheduleLayoutAnimation()
                }
            }
        })

        getFileListRecent().observe(this, Observer { fileList ->
            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_RECENT) {
                updateDataView(fileList!!)
                if (!mIsSetFavorite) {
                    initRecyclerview()?.scheduleLayoutAnimation()
                }
            }
        })

        // The favourites list never schedules the layout animation, even when no favourite was
        // toggled.
        getFileListFav().observe(this, Observer { fileList ->
            if (mShareDataViewModel.mDisplayViewMode.value == DisplayHomeViewMode.MODE_FAVORITE) {
                updateDataView(fileList!!)
            }
        })

        mShareDataViewModel.mHomeDetailLayoutType.observe(this, Observer { it ->
            if (it == DetailHomeLayoutType.LIST_LAYOUT) {
                // The list branch swaps the layout manager in a posted task, while the grid branch
                // swaps it at once.
                initRecyclerview()?.post {
                    initRecyclerview()?.layoutManager = LinearLayoutManager(context)
                    mAdapter?.viewType = DetailHomeLayoutType.LIST_LAYOUT
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                initRecyclerview()?.layoutManager = GridLayoutManager(context, 2)
                val layoutManager = initRecyclerview()?.layoutManager as? GridLayoutManager
                // Ads items span the full row in grid mode
                layoutManager?.spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        // For example, with an ad at position 2 in the grid, getSpanSize(2)
                        // returns 2 so the ad fills the row, and every file returns 1 so two files
                        // share a row.
                        override fun getSpanSize(position: Int): Int {
                            val type = mAdapter?.getItemViewType(position)
                            return if (type == FileType.TYPE_ADS.ordinal) {
                                layoutManager?.spanCount ?: 2
                            } else {
                                1
                            }
                        }
                    }
                mAdapter?.viewType = DetailHomeLayoutType.GRID_LAYOUT
                mAdapter?.notifyDataSetChanged()

            }
            if (!mIsSetFavorite) {
                initRecyclerview()?.scheduleLayoutAnimation()
            }
        })

    }

    /**
     * Returns null once the binding is gone, which is why every caller goes through a safe call.
     */
    override fun initRecyclerview(): RecyclerView? {
        return mBinding?.homeChildRcv
    }

    override fun initViews() {
        headerView?.gone()

        mParentFm =
            activity?.supportFragmentManager?.findFragmentByTag(HomeFragment::class.java.name) as? HomeFragment

        mBinding?.homeChildRcv?.setGoneView(
            mParentFm?.mBinding?.homeFragmentContent?.homeFragmentFab)

        // The adapter starts empty; passing isOnFocus as a function reference lets the adapter ask
        // for the focus state at each call rather than keep a snapshot.
        mAdapter = HomeDetailFragmentAdapter(
            ArrayList(),
            HostCallbackAdapter(this, 2),
            "home_screen_list",
            getTabColorId()
        ).also {
            it.isOnTabFocus = ::isOnFocus
        }
        // The list starts in list layout, and grid only applies when the layout-type LiveData
        // emits.
        initRecyclerview()?.itemAnimator = DefaultItemAnimator()
        initRecyclerview()?.layoutManager = LinearLayoutManager(context)
        initRecyclerview()?.adapter = mAdapter

        val layoutAnimation =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation)
        initRecyclerview()?.layoutAnimation = layoutAnimation


        //load ads

        if (!mIsTopAdsLoading) {
            mIsTopAdsLoading = true

            // The banner is shown before the load finishes and is hidden again only if the load
            // fails.
            mBinding?.homeChildAdsBanner?.visible()
            mBinding?.homeChildAdsBanner?.let { adView->
                AdCustomLayoutLoader.loadAdDefault(
                    adView = adView,
                    lifecycle = lifecycle,
                    screenName = "home_screen_top",
                    onLoadFailed = {
                        mIsTopAdsLoading = false
                        mBinding?.homeChildAdsBanner?.gone()
                    },
                    onAdDisplayed = {
                        mIsTopAdsLoading = false
                    }
                )
            }
        }
    }

    /**
     * Acts only while this tab has focus, and only if the holder at adapter position 2 is bound
     * and is an ads holder; if that row is not laid out yet, nothing loads.
     */
    fun reloadInListAds() {
        mAdapter?.apply {
            if (isOnTabFocus()) {
                (mRecyclerView?.findViewHolderForAdapterPosition(2))?.let {
                    if (it is HomeDetailAdsViewHolder) {
                        val scope = CoroutineScope(Dispatchers.Default)
                        // The job is kept on the holder, so the holder owns the running load.
                        it.loadAdsJob = scope.launch {
                            it.handleLoadAdsFromAdapter(false, 2)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        mViewModel = null
        // The cached entries are cleared before the adapter reference is dropped.
        mAdapter?.listCache?.clear()
        mAdapter = null
        super.onDestroy()
    }

    /** True while this tab is the one the home screen shows. */
    fun isOnFocus(): Boolean = mParentFm?.mCurrentTabFm == this

    override fun initActions() {

    }

    /**
     * Both branches set visibility at once but post the adapter update, so the data swap runs
     * after the current message on the UI thread.
     */
    fun updateDataView(fileList: ArrayList<Any>) {
        if (fileList.isEmpty()) {
            showLayoutNoFile(true)
            initRecyclerview()?.visibility = View.GONE
            initRecyclerview()?.post {
                // An empty list still goes to the adapter, with forceUpdateAds set, so the adapter
                // refreshes its ads with no files.
                mAdapter?.updateData(ArrayList(), forceUpdateAds = true)
            }
        } else {
            showLayoutNoFile(false)
            initRecyclerview()?.visibility = View.VISIBLE
            initRecyclerview()?.post {
                @Suppress("UNCHECKED_CAST")
                mAdapter?.updateData(fileList as ArrayList<FileDocDto>, forceUpdateAds = false)
            }
        }

    }


    /** Runs the option picked in the file sheet of the home list on file. */
    fun handleFileOption(type: FileOptType, file: FileDocDto, currentPath: String?) {
        // Returns at once when the fragment is detached, so no dialog or screen opens without a
        // context.
        val context = context ?: return
        when (type) {
            FileOptType.FAVORITE, FileOptType.UN_FAVORITE -> {
                // Favourite and unfavourite both call the same setter. The flag is set before the
                // call so that the list observers skip the layout animation for the reload it
                // causes.
                mIsSetFavorite = true
                mViewModel?.setFavoriteFile(file)
            }

            FileOptType.RENAME -> RenameDialog().apply {
                title = file.name
                actionRename = { name ->
                    mViewModel?.renameFile(context, file, name)?.observe(this@BaseHomeFragment) {
                        mParentFm?.reloadCurrentData(500L)
                    }
                }
            }.show(childFragmentManager)

            FileOptType.SHARE -> mParentFm?.pushScreen(ShareFileFragment().apply {
                // The share screen gets only the path under "path", while the password screen gets
                // the whole file as a Parcelable under "file".
                arguments = Bundle().apply { putString("path", file.path) }
            }, ShareFileFragment::class.java.name)

            FileOptType.PASSWORD -> mParentFm?.pushScreen(PasswordFragment().apply {
                arguments = Bundle().apply { putParcelable("file", file) }
            }, PasswordFragment::class.java.name)

            FileOptType.FILE_INFO -> AboutDialog().apply { mFileDto = file }.show(childFragmentManager)

            // The completion callback is empty, so the list is not reloaded after a shortcut is
            // made.
            FileOptType.CREATE_SHORTCUT -> UtilsApp.createShorCut(context, file) {}

            FileOptType.DELETE -> ConfirmDeleteDialog().apply {
                title = context.getString(R.string.delete)
                message = file.name
                // Cancel does nothing beyond closing; only the second action deletes, then reloads
                // the parent the same way rename does.
                actionFirst = CommonActWithValue(context.getString(R.string.cancel)) {}
                actionSecond = CommonActWithValue(context.getString(R.string.delete)) {
                    mViewModel?.deleteFile(context, file, null)?.observe(this@BaseHomeFragment) {
                        mParentFm?.reloadCurrentData(500L)
                    }
                }
            }.show(childFragmentManager)

            else -> {}
        }
    }

    /** Shows this tab's list as a list or as a grid. */
    fun resetAllRecyclerViewContentLayout(type: DetailHomeLayoutType) {
        // Unlike the layout-type observer, this sets no span lookup, so in grid mode an ad takes
        // one cell like a file.
        mAdapter?.viewType = type
        initRecyclerview()?.layoutManager = if (type == DetailHomeLayoutType.LIST_LAYOUT) {
            LinearLayoutManager(context)
        } else {
            GridLayoutManager(context, 2)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /** Asks for storage access before the create action runs; tracked under the action's name. */
    fun requestMultiplePermission(action: String) {
        // The action is tracked every time, even when storage permission is already granted.
        TrackingCustom.trackingAction(context, screenName, action)
        // Only the permission request happens here; nothing runs after it is granted, because the
        // callback object is empty.
        if (!UtilsApp.checkStoragePermission(requireContext())) {
            (activity as? BaseActivity)?.requestStoragePermission(object : BaseActivity.OnPermissionGranted {}, true)
        }
    }

    /** Reloads the lists so a file just created shows up. */
    fun reloadCreatedFile() {
        // Results arrive through the list observers set up in initData, not through a return
        // value.
        context?.let { mViewModel?.loadFileList(it) }
    }

    /** The tab became the current one: its in-list ad may load. */
    fun onTabChange() {
        // Delegates to reloadInListAds, whose focus check passes only if the parent has already
        // made this tab current.
        reloadInListAds()
    }

    companion object {
        /**
         * True while the home lists still owe the set-as-default prompt of the first session; the
         * prompt's reject clears it.
         */
        var hasAppDefaultEvent = true

        /**
         * Once cleared, the flag stays false for the life of the process, because nothing here
         * sets it back.
         */
        fun clearAppDefaultEvent() {
            hasAppDefaultEvent = false
        }
    }
}
