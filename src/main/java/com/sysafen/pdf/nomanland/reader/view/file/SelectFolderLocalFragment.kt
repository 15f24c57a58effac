package com.sysafen.pdf.nomanland.reader.view.file

import android.os.Environment
import androidx.fragment.app.activityViewModels
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.databinding.SelectFolderFragmentBinding
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareAppAdapter
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileLocalAdapter
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.FileLocalViewModel
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault

class SelectFolderLocalFragment : BaseFragment<SelectFolderFragmentBinding>() {

    private val keyPath = "path"
    private val keyName = "name"
    private val pathRoot = Environment.getExternalStorageDirectory().absolutePath
    var onSelectFolder: ((String) -> Unit)? = null

    private val storageViewModel by activityViewModels<FileLocalViewModel>()

    private val listItem = ArrayList<Any>()
    private var folderLocalAdapter: FileLocalAdapter? = null
    private var filePathAdapter: ShareAppAdapter? = null
    private val pathList = ArrayList<Pair<String, String>>()

    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.selectFolderFragmentAdsBanner
    }

    override fun initAdsScreenName(): String? {
        return "file_select_local"
    }

    override val contentViewResId: Int
        get() = R.layout.select_folder_fragment

    override val screenName: String?
        get() = "fm_files_local"

    /**
     * Returns true when the back press only climbs one breadcrumb level. At the root it calls
     * onBackPress and returns false.
     */
    override fun handleOnBackPress(): Boolean {
        return if (pathList.size <= 1) {
            onBackPress()
            false
        } else {
            pathList.removeAt(pathList.lastIndex)
            filePathAdapter?.notifyDataSetChanged()
            headerView?.setTitle(pathList.last().first)
            storageViewModel.loadAllFolder(pathList.last().second)
            true
        }
    }

    override fun initViews() {
        loadAdDefault(
            adView = mBinding?.selectFolderFragmentAdsBanner,
            lifecycle = lifecycle,
            adUnitId = "file_select_local",
            onAdsFailToLoad = {
                mIsBannerLoading = false
                mIsBannerLoaded = false

                mBinding?.selectFolderFragmentAdsBanner?.gone()
            }, onAdsLoaded = {
                mIsBannerLoading = false
                mIsBannerLoaded = true
            })

        arguments?.getString(keyName)?.let {
            headerView?.setTitle(it)
        }

        mBinding?.folderFmRefresh?.isEnabled = false

        // The root entry comes from the arguments, with "" for a missing key. Every pop keeps at
        // least this entry, so pathList.last() always has a value after initViews.
        pathList.add(
            Pair(
                arguments?.getString(keyName) ?: "",
                arguments?.getString(keyPath) ?: ""
            )
        )
        // Tapping a breadcrumb pops entries until the tapped one is last. Pairs compare by name
        // and path, so a duplicate pair stops at the nearest copy. An unmatched item falls back to
        // the root, because the loop never goes below one entry.
        filePathAdapter = ShareAppAdapter(pathList) { item ->
            // Drop every path segment after the one that was clicked
            while (pathList.size > 1) {
                if (pathList.last() != item) {
                    pathList.removeLast()
                } else {
                    break
                }
            }
            filePathAdapter?.notifyDataSetChanged()
            headerView?.setTitle(pathList.last().first)
            storageViewModel.loadAllFolder(pathList.last().second, false)
        }
        mBinding?.folderFmFolderPath?.adapter = filePathAdapter

        folderLocalAdapter =
            FileLocalAdapter(listItem, onClick = { file, _, _ ->
                if (file is FolderDto) {
                    val file1 = FolderDto(file.folderName, file.folderPath)
                    pathList.add(Pair(file1.folderName, file1.folderPath))
                    // The new entry was appended, so only its index is reported to the adapter.
                    filePathAdapter?.notifyItemInserted(pathList.lastIndex)
                    headerView?.setTitle(file1.folderName)
                    storageViewModel.loadAllFolder(file1.folderPath, false)
                }
            }, isCutFile = false)

        mBinding?.folderFmFolderList?.adapter = folderLocalAdapter
    }

    override fun initData() {
        storageViewModel.mFileList.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                showLayoutNoFile(false)
                mBinding?.folderFmFolderList?.visible()
                listItem.clear()
                listItem.addAll(list)
                folderLocalAdapter?.notifyDataSetChanged()
            } else {
                showLayoutNoFile(true)
                mBinding?.folderFmFolderList?.gone()
            }
            hideLoading()
        }

        context?.let {
            // The first load uses true. Navigation after that passes false.
            arguments?.getString(keyPath, "")?.let { it1 ->
                storageViewModel.loadAllFolder(it1, true)
            }
        }
    }

    override fun initActions() {
        // The header back arrow mirrors handleOnBackPress, popping one level or leaving at the
        // root.
        headerView?.setLeftAction(CommonAction(onClick = {
            if (pathList.size <= 1) {
                onBackPress()
            } else {
                pathList.removeLast()
                filePathAdapter?.notifyDataSetChanged()
                headerView?.setTitle(pathList.last().first)
                storageViewModel.loadAllFolder(pathList.last().second, false)
            }
        }))
        mBinding?.folderFmSelectThis?.setOnClickListener {
            // Hands back the path of the innermost breadcrumb, which is the folder being shown.
            onSelectFolder?.invoke(pathList.last().second)
            onDismissDialog()
        }
    }

}
