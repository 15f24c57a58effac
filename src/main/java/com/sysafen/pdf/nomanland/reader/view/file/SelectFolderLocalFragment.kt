/*
 * Lets the user browse local folders from a starting path given in the arguments and pick one of
 * them. pathList is a breadcrumb trail of (name, path) pairs: opening a folder appends to it,
 * while back, the header's left action and breadcrumb taps trim it. After each change, the
 * activity-scoped view model reloads the folder at the last entry. Its mFileList LiveData then
 * refills the list or shows the empty layout. The select button passes the last entry's path to
 * onSelectFolder and pops the fragment.
 */
package com.sysafen.pdf.nomanland.reader.view.file

import android.os.Environment
import androidx.fragment.app.activityViewModels
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.databinding.SelectFolderFragmentBinding
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FilePathAdapter
import java.io.File
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileLocalAdapter
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.FileLocalViewModel
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault

class SelectFolderLocalFragment : BaseFragment<SelectFolderFragmentBinding>() {

    val keyPath = "path"
    val keyName = "name"
    private val pathRoot = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Called with the path of the folder currently shown when the user confirms. If it is unset,
     * confirming only pops the fragment.
     */
    var onSelectFolder: ((String) -> Unit)? = null

    /**
     * Scoped to the host activity, so the loaded file list outlives this fragment's view.
     */
    private val storageViewModel by activityViewModels<FileLocalViewModel>()

    private val listItem = ArrayList<Any>()
    private var folderLocalAdapter: FileLocalAdapter? = null
    private var filePathAdapter: FilePathAdapter? = null
    /**
     * Seeded in initViews with the starting folder. Removals only happen while more than one entry
     * remains, so last() always has an entry to read.
     */
    private val pathList = ArrayList<Pair<String, String>>()

    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.selectFolderFragmentAdsBanner
    }

    override fun initAdsScreenName(): String {
        return "file_select_local"
    }

    override fun getContentViewResId(): Int = R.layout.select_folder_fragment

    override val screenName: String
        get() = "fm_files_local"

    /**
     * Returns true when the back press only climbs one breadcrumb level. At the root it calls
     * onBackPress and returns true, as back is then handled.
     */
    override fun handleOnBackPress(): Boolean {
        return if (pathList.size <= 1) {
            onBackPress()
            true
        } else {
            // Drops the current folder, then shows and reloads its parent, which is now the last
            // entry.
            pathList.removeAt(pathList.lastIndex)
            filePathAdapter?.notifyDataSetChanged()
            headerView?.setTitle(pathList.last().first)
            storageViewModel.loadAllFolder(pathList.last().second)
            true
        }
    }

    override fun initViews() {
        mBinding?.selectFolderFragmentAdsBanner?.loadAdDefault(
            lifecycle = lifecycle,
            screenName = "file_select_local",
            onLoadFailed = {
                mIsBannerLoading = false
                mIsBannerLoaded = false

                mBinding?.selectFolderFragmentAdsBanner?.gone()
            }, onAdDisplayed = {
                mIsBannerLoading = false
                mIsBannerLoaded = true
            })

        arguments?.getString(keyName)?.let {
            headerView?.setTitle(it)
        }

        mBinding?.folderFmRefresh?.isEnabled = false

        // Falls back to empty strings when the arguments lack a name or path.
        pathList.add(
            Pair(
                arguments?.getString(keyName) ?: "",
                arguments?.getString(keyPath) ?: ""
            )
        )
        filePathAdapter = FilePathAdapter(pathList) { item, _ ->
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
            FileLocalAdapter(listItem, SimpleClickListener<FileDocDto> { file1, _ ->
                if (File(file1.path).isDirectory) {
                    pathList.add(Pair(file1.name, file1.path))
                    // Only one entry was appended, so an insert notification is enough here.
                    // Removals elsewhere refresh the whole breadcrumb list.
                    filePathAdapter?.notifyItemInserted(pathList.lastIndex)
                    headerView?.setTitle(file1.name)
                    storageViewModel.loadAllFolder(file1.path, false)
                }
            }, false)

        mBinding?.folderFmFolderList?.adapter = folderLocalAdapter
    }

    override fun initData() {
        storageViewModel.mFileList.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                showLayoutNoFile(false)
                mBinding?.folderFmFolderList?.visible()
                // listItem is the same list instance the adapter holds, so it is refilled in place
                // before notifying.
                listItem.clear()
                listItem.addAll(list)
                folderLocalAdapter?.notifyDataSetChanged()
            } else {
                showLayoutNoFile(true)
                mBinding?.folderFmFolderList?.gone()
            }
            hideLoading()
        }

        // The first load runs only while a context is attached, starting from the argument path or
        // an empty string.
        context?.let {
            arguments?.getString(keyPath, "")?.let { it1 ->
                storageViewModel.loadAllFolder(it1, true)
            }
        }
    }

    override fun initActions() {
        headerView?.setLeftAction(CommonAction {
            // Same steps as handleOnBackPress, so the header arrow and the system back behave
            // alike.
            if (pathList.size <= 1) {
                onBackPress()
            } else {
                pathList.removeLast()
                filePathAdapter?.notifyDataSetChanged()
                headerView?.setTitle(pathList.last().first)
                storageViewModel.loadAllFolder(pathList.last().second, false)
            }
        })
        mBinding?.folderFmSelectThis?.setOnClickListener {
            // Selects the folder shown now, which is the last breadcrumb, not necessarily the
            // starting one.
            onSelectFolder?.invoke(pathList.last().second)
            popBackStack()
        }
    }

}
