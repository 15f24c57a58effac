/*
 * Browses local folders as a breadcrumb trail. pathList holds (name, path) pairs, starting with
 * the root from the fragment arguments, and every navigation step edits that list, sets the header
 * title and asks the activity-scoped view model to load the last path. Results arrive through
 * mFileList, which refills listItem and refreshes the file adapter. Tapping a file opens it;
 * tapping a folder pushes a new pair inside doWithAds. Back steps pop one level until only the
 * root remains, then leave the screen.
 */
package com.sysafen.pdf.nomanland.reader.view.file

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderFragmentBinding
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileLocalAdapter
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FilePathAdapter
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.FileLocalViewModel

class FileLocalFragment : BaseFragment<FileFolderFragmentBinding>() {

   override fun getContentViewResId(): Int = R.layout.file_folder_fragment

   private val keyPath = "path"
   private val keyName = "name"

   private var fileLocalAdapter: FileLocalAdapter? = null
   private var filePathAdapter: FilePathAdapter? = null

   /**
    * Scoped to the host activity, so this instance is shared with other fragments of that
    * activity; its mFileList is observed in initData.
    */
   private val storageViewModel: FileLocalViewModel by activityViewModels()

   /**
    * Backing list for FileLocalAdapter, changed in place and then announced with
    * notifyDataSetChanged.
    */
   private val listItem = arrayListOf<Any>()
   /**
    * Each pair is (display name, folder path). Index 0 is the root from the arguments and the last
    * entry is the folder on screen.
    */
   private val pathList = arrayListOf<Pair<String, String>>()

   override fun initViews() {

      mBinding?.fileLocalFragmentAdsBanner?.loadAdDefault(
         lifecycle,
         "file_select_local",
         onLoadFailed = {
            mBinding?.fileLocalFragmentAdsBanner?.gone()
            mIsBannerLoading = false
            mIsBannerLoaded = false
         }, onAdDisplayed = {
            mIsBannerLoading = false
            mIsBannerLoaded = true
         })

      arguments?.getString(keyName)?.let { name ->
         headerView?.setTitle(name)
      }
      // Turns off pull-to-refresh; reloads happen only through navigation.
      mBinding?.fileFragmentRefresh?.isEnabled = false

      // Missing arguments become empty strings, so the root pair is always added and pathList
      // starts with exactly one entry.
      pathList.add(Pair(arguments?.getString(keyName) ?: "", arguments?.getString(keyPath) ?: ""))
      // Tapping a breadcrumb keeps the entries up to and including the tapped pair, so every deeper
      // level is dropped. The list cannot end up empty because the tapped pair came from it.
      filePathAdapter = FilePathAdapter(pathList) { data, _ ->
         val newList = pathList.take(pathList.indexOf(data) + 1)

         pathList.clear()
         pathList.addAll(newList)
         filePathAdapter?.notifyDataSetChanged()
         headerView?.setTitle(pathList.last().first)
         storageViewModel.loadAllFolder(pathList.last().second, false)
      }

      mBinding?.fileFragmentFolderPath?.adapter = filePathAdapter

      fileLocalAdapter = FileLocalAdapter(listItem, SimpleClickListener<FileDocDto> { fileItem, _ ->
         if (!fileItem.file.isDirectory) {
            TrackingCustom.trackingAction(context, screenName, "click_item_file_folder_pdf")
            openFileDocument(fileItem.path)
         }
         else {
            TrackingCustom.trackingAction(context, screenName, "click_item_file_folder")
            doWithAds {
               // The push, title change and load all run inside the doWithAds block.
               pathList.add(Pair(fileItem.name, fileItem.path))
               // The pair was appended, so its position is lastIndex.
               filePathAdapter?.notifyItemInserted(pathList.lastIndex)
               mBinding?.fileFragmentFolderPath?.smoothScrollToPosition(pathList.lastIndex)

               headerView?.setTitle(fileItem.name)

               storageViewModel.loadAllFolder(fileItem.path, false)
            }
         }
      }, false)

      mBinding?.fileFragmentFolderList?.adapter = fileLocalAdapter
   }

   override fun initData() {

      storageViewModel.mFileList.observe(this) {
         // On null or empty results, listItem keeps its earlier contents and only the list view is
         // hidden.
         if (it.isNullOrEmpty()) {
            showLayoutNoFile(true)
            mBinding?.fileFragmentFolderList?.gone()
         }
         else {
            showLayoutNoFile(false)
            mBinding?.fileFragmentFolderList?.visible()
            listItem.clear()
            listItem.addAll(it)
            fileLocalAdapter?.notifyDataSetChanged()
         }
         // Runs in both branches, so the loading indicator clears even when nothing is found.
         hideLoading()
      }

      // The first load passes true, while later navigation loads pass false.
      if (this@FileLocalFragment.context != null) {
         arguments?.getString(keyPath, "")?.let {
            storageViewModel.loadAllFolder(it, true)
         }
      }
   }

   override fun initActions() {
      headerView?.setLeftAction(CommonAction(action = {
         if (pathList.size <= 1) {
            onBackPress()
         }
         else {
            pathList.removeAt(pathList.lastIndex)
            filePathAdapter?.notifyDataSetChanged()
            headerView?.setTitle(pathList.last().first)
            storageViewModel.loadAllFolder(pathList.last().second, false)
         }
      }))
   }

   override fun handleOnBackPress(): Boolean {
      if (pathList.size <= 1) {
         onBackPress()
         return true
      }
      pathList.removeAt(pathList.lastIndex)
      filePathAdapter?.notifyDataSetChanged()
      headerView?.setTitle(pathList.last().first)
      // Unlike the header action, this call leaves out the second argument and uses its default.
      // Returning true in both paths marks the back press as handled.
      storageViewModel.loadAllFolder(pathList.last().second)
      return true
   }

   override val screenName: String get() = "fm_files_local"

   override fun initAdsScreenName(): String = "file_select_local"

   override fun initAdsView(): IkmWidgetAdView? {
      return mBinding?.fileLocalFragmentAdsBanner
   }
}
