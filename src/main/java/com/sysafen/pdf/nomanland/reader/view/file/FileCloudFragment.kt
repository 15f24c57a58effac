/*
 * Shows the folders and files of one cloud account and lets the user browse, open, download,
 * rename, delete and sign out. initViews reads the account, picks a CloudManager and wires the
 * header, the list and the breadcrumb adapters. initActions binds the activity-scoped
 * CloudViewModelRemake. initData observes its list and download LiveData and requests the first
 * listing. Each navigation step calls getAllFile; the list observer then refills listFolder with
 * the sorted result, while listPath keeps a breadcrumb of (name, id) pairs that back presses and
 * crumb taps trim.
 */
package com.sysafen.pdf.nomanland.reader.view.file

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.generateCloudFile
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.CloudInstance
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import com.sysafen.pdf.nomanland.reader.base.utils.threadexec.MainThreadExecutor
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderFragmentBinding
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareAppAdapter
import com.sysafen.pdf.nomanland.reader.view.dialog.CloudFileOptionDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.DownloadingDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.LogoutDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.RenameDialog
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.CloudViewModelRemake
import java.io.File

class FileCloudFragment : BaseFragment<FileFolderFragmentBinding>() {
    /**
     * Read from the "account" argument in initViews; when it is null the title is empty, logout
     * only shows a toast, the root crumb is labelled "root" and initAccount receives an empty
     * email.
     */
    var account: CloudAccDto? = null
    lateinit var cloudViewModel: CloudViewModelRemake
    lateinit var cloudFolderAdapter: ShareAppAdapter
    lateinit var cloudPathAdapter: ShareAppAdapter

    /**
     * Rows shown by cloudFolderAdapter, cleared and refilled by the list observer for each
     * non-empty listing.
     */
    val listFolder = arrayListOf<Any>()
    /**
     * Breadcrumb of (display name, folder id) pairs with the root first; the last pair names the
     * folder most recently requested.
     */
    val listPath = arrayListOf<Pair<String, String>>()

    /**
     * Chosen in initViews from the account's cloud type and passed to most view-model calls; its
     * mCurrentPath decides what refresh, the first load and the back press do.
     */
    lateinit var cloudManager: CloudManager

    override fun getContentViewResId(): Int {
        return R.layout.file_folder_fragment
    }

    override fun initViews() {
        // Loading stays visible until the list observer receives a non-null listing.
        showLoading()

        account = arguments?.getParcelable("account")
        cloudManager = CloudInstance.getCloudManager(
            getNonNullContext(),
            CloudInstance.getCloudType(account?.cloudType)
        )

        headerView?.setTitle(account?.cloudType ?: "")
        headerView?.setLeftAction(
            CommonAction {
                popBackStack()
            }
        )

        headerView?.setRightAction(CommonAction {
            val logoutDialog = LogoutDialog()
            logoutDialog.onLogout = {
                val account = account
                if (account != null) {
                    // Revokes Google access for the account's email with the Drive scope before
                    // the account is removed; the revoke only runs while the fragment has an
                    // activity.
                    val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .setAccountName(account.email)
                        .requestScopes(Scope("https://www.googleapis.com/auth/drive"))
                        .build()

                    activity?.let {
                        val googleSignInAccount = GoogleSignIn.getClient(it, signInOptions)
                        googleSignInAccount?.revokeAccess()
                    }

                    // The account is deleted and the screen closed even when no activity was
                    // available for the revoke.
                    cloudViewModel.deleteAccount(mutableListOf(account), cloudManager)
                    popBackStack()
                } else {
                    MainThreadExecutor().execute {
                        Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            logoutDialog.show(childFragmentManager)
        }, R.drawable.ic_signout)

        mBinding?.fileFragmentRefresh?.setOnRefreshListener {
            // Pull-to-refresh reloads the folder the manager reports as current; the list observer
            // stops the spinner.
            cloudViewModel.getAllFile(requireContext(), cloudManager.mCurrentPath, cloudManager)
        }

        cloudFolderAdapter = ShareAppAdapter(
            listFolder,
            object : ItemClickListener<Any?> {
                override fun onClick(data: Any?, position: Int) {
                    val mData = data as? MyCloudDocument
                    if (mData != null) {
                        if (mData.isFolder) {
                            showLoading()
                            // Loads the tapped folder by id and pushes its crumb at once, before
                            // the listing arrives, so the breadcrumb already shows the new folder
                            // while loading.
                            cloudViewModel.getAllFile(
                                context ?: MyApp.context(),
                                mData.id,
                                CloudInstance.getCloudManager(
                                    getNonNullContext(),
                                    CloudInstance.getCloudType(account?.cloudType)
                                )
                            )

                            listPath.add(Pair(mData.name, mData.id))
                            cloudPathAdapter.notifyDataSetChanged()
                        } else {
                            // Zero-size files are ignored. Supported files are downloaded to a
                            // local path from generateCloudFile and opened by the download
                            // observer, with isDownload false marking this as an open. Other files
                            // are handed to any app that can view their symLink URI.
                            if (mData.size > 0) {
                                if (mData.isSupportedFile()) {
                                    val dumpFile =
                                        generateCloudFile(mData, account)
                                    downloadFile(mData, dumpFile, false)
                                } else {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(mData.symLink)
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        MainThreadExecutor().execute {
                            Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFavoriteClick(data: Any?, position: Int) {

                }

                override fun onMoreOptionClick(data: Any?, position: Int) {
                    val item = data as? MyCloudDocument
                    if (item != null) {
                        // Download is offered for Google Drive files and supported types; this
                        // flag only configures the dialog.
                        val canBeDownload = item.isGGDriveFile || item.isSupportedFile()
                        val optionDialog = CloudFileOptionDialog()
                        optionDialog.action = { type ->
                            val action = CloudFileActionLambda(this@FileCloudFragment, item)
                            // Rename asks for the new name first; the other options keep the file's name.
                            if (type == FileOptType.RENAME) {
                                RenameDialog().apply {
                                    title = item.name
                                    actionRename = { name -> action(type, name) }
                                }.show(childFragmentManager)
                            } else {
                                action(type, item.name)
                            }
                        }
                        optionDialog.canBeDownload = canBeDownload
                        optionDialog.show(childFragmentManager)
                    }
                }
            }
        )

        mBinding?.fileFragmentFolderList?.adapter = cloudFolderAdapter

        // The cast passes listPath itself, so the adapter sees later adds and removals once it is
        // notified.
        cloudPathAdapter = ShareAppAdapter(listPath as ArrayList<Any>) { data, _ ->
            // Jump back to the tapped breadcrumb and drop everything after it
            val index = listPath.indexOf(data)
            // Only crumbs before the last one react; tapping the current folder or a missing item
            // (index -1) does nothing. Example: with four crumbs (indices 0..3), tapping index 1
            // removes indices 3 and 2 and loads the id stored in crumb 1.
            if (index in 0 until listPath.lastIndex) {
                while (listPath.lastIndex > index) {
                    listPath.removeAt(listPath.lastIndex)
                }
                cloudViewModel.getAllFile(
                    context ?: MyApp.context(),
                    listPath.last().second,
                    cloudManager
                )
                cloudPathAdapter.notifyDataSetChanged()
            }
        }

        mBinding?.fileFragmentFolderPath?.adapter = cloudPathAdapter

        // The banner is hidden whenever loadAdDefault invokes this lambda; the placement key
        // matches screenName.
        mBinding?.fileLocalFragmentAdsBanner?.loadAdDefault(lifecycle, "fm_file_cloud", {
            mBinding?.fileLocalFragmentAdsBanner?.gone()
        })
    }

    override fun initData() {
        // Runs for each value posted to mDownloadLiveData; the progress dialog is dismissed only
        // while it is still added.
        cloudViewModel.mDownloadLiveData.observe(this) { document ->
            if (downloadingDialog != null && downloadingDialog?.isAdded == true) {
                downloadingDialog?.dismiss()
            }
            // currentDumpFile holds the target of the most recent downloadFile call, so the file
            // opened is the last one requested.
            val file = currentDumpFile
            if (file != null) {
                // Let the media store index the new file, then refresh the home lists
                MediaScannerConnection.scanFile(
                    requireContext(),
                    arrayOf(file.toString()),
                    null
                ) { _, _ ->
                    (activity as? MainAct)?.homeFragment?.reloadCurrentData(500L)
                }
                // Opens and explicit downloads both end by opening the file: the FileProvider URI
                // uses the "<package>.provider" authority and the document's MIME type, and the
                // read grant lets the viewer app access it.
                MainThreadExecutor().execute {
                    val context = requireContext()
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                    startActivity(
                        Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, document.mimeType)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                }
            }
        }

        cloudViewModel.mListFileLiveData.observe(this) { listFile ->
            if (listFile != null) {
                // A null value is skipped, leaving the spinner and loading state as they are; any
                // non-null listing stops pull-to-refresh.
                mBinding?.fileFragmentRefresh?.isRefreshing = false
                // Empty folder: hide loading, show the empty layout and hide both the list and the
                // banner.
                if (listFile.isEmpty()) {
                    hideLoading()
                    showLayoutNoFile(true)
                    mBinding?.fileFragmentFolderList?.gone()
                    mBinding?.fileLocalFragmentAdsBanner?.gone()
                } else {
                    mBinding?.fileFragmentFolderList?.visible()
                    mBinding?.fileLocalFragmentAdsBanner?.visible()
                    showLayoutNoFile(false)
                    // false sorts before true, so folders come first, then names led by ".", "@",
                    // "#", "%", "+", "$", "1", "]", "(", then a to e in either case. Names
                    // matching none keep their received order, since sortedWith is stable.
                    // Example: folder "zeta" precedes file ".x"; among files, ".x" precedes "1b",
                    // which precedes "Banana", which precedes "zoo" and "mango" in their incoming
                    // order.
                    val mList = listFile.sortedWith(compareBy(
                        { !it.isFolder },
                        { !it.name.startsWith(".") },
                        { !it.name.startsWith("@") },
                        { !it.name.startsWith("#") },
                        { !it.name.startsWith("%") },
                        { !it.name.startsWith("+") },
                        { !it.name.startsWith("$") },
                        { !it.name.startsWith("1") },
                        { !it.name.startsWith("]") },
                        { !it.name.startsWith("(") },
                        { !it.name.lowercase().startsWith("a") },
                        { !it.name.lowercase().startsWith("b") },
                        { !it.name.lowercase().startsWith("c") },
                        { !it.name.lowercase().startsWith("d") },
                        { !it.name.lowercase().startsWith("e") }
                    ))
                    listFolder.clear()
                    listFolder.addAll(mList)
                    cloudFolderAdapter.notifyDataSetChanged()

                    // Scrolls the breadcrumb to its last crumb: index count - 1, or 0 when there
                    // are zero or one crumbs.
                    mBinding?.fileFragmentFolderPath?.scrollToPosition(
                        if (cloudPathAdapter.itemCount > 1) {
                            cloudPathAdapter.itemCount - 1
                        } else {
                            0
                        }
                    )

                    hideLoading()
                }
            }
        }

        // The first listing uses the manager's current path, while the root crumb pushed next is
        // fixed at id "root". This needs cloudManager from initViews and cloudViewModel from
        // initActions to be assigned already.
        cloudViewModel.getAllFile(getNonNullContext(), cloudManager.mCurrentPath, cloudManager)

        listPath.add(Pair(account?.displayName ?: "root", "root"))
        cloudPathAdapter.notifyDataSetChanged()
    }

    /**
     * Runs one option from CloudFileOptionDialog on a single document; newName is the user's input
     * for RENAME and the document's own name for the others. Option types without a branch are
     * ignored.
     */
    private class CloudFileActionLambda(
        private val fragment: FileCloudFragment,
        private val document: MyCloudDocument
    ) : (FileOptType, String) -> Unit {
        override fun invoke(action: FileOptType, newName: String) {
            when(action) {
                FileOptType.DELETE -> {
                    fragment.showLoading()
                    fragment.cloudViewModel.deleteFile(fragment.getNonNullContext(), fragment.cloudManager, document)
                }

                FileOptType.RENAME -> {
                    fragment.showLoading()
                    fragment.cloudViewModel.renameFile(
                        fragment.getNonNullContext(),
                        fragment.cloudManager,
                        document,
                        newName
                    )
                }

                FileOptType.DOWNLOAD -> {
                    // The copy exists only so generateCloudFile derives the local path from
                    // newName; the original document is what gets downloaded, with isDownload
                    // true.
                    val cloudFile = MyCloudDocument(document.id,document.mimeType, newName, document.modifyDate, document.size)
                    val dumpFile = generateCloudFile(cloudFile, fragment.account)

                    fragment.downloadFile(document, dumpFile, true)
                }

                else -> {}
            }
        }
    }

    /**
     * At root the screen closes; otherwise the last crumb is dropped and its parent, now last, is
     * reloaded. Returns true, so the back press is always consumed here.
     */
    override fun handleOnBackPress(): Boolean {
        if (cloudManager.mCurrentPath == "root") {
            popBackStack()
        } else {
            showLoading()
            listPath.removeAt(listPath.lastIndex)
            cloudViewModel.getAllFile(
                context ?: MyApp.context(),
                listPath.last().second,
                cloudManager
            )
            cloudPathAdapter.notifyDataSetChanged()
        }
        return true
    }

    /**
     * Kept so the download observer can dismiss it.
     */
    var downloadingDialog: DownloadingDialog? = null

    var currentDumpFile: File? = null

    private fun downloadFile(
        cloudFile: MyCloudDocument,
        dumpFile: File,
        isDownload: Boolean
    ) {
        // Set before the download starts because the observer reads it when the result arrives.
        currentDumpFile = dumpFile
        downloadingDialog = DownloadingDialog().apply {
            this.isDownload = isDownload
            show(childFragmentManager)
        }
        cloudViewModel.downloadFile(getNonNullContext(), cloudFile, dumpFile, cloudManager)
    }

    override fun onDestroyView() {
        // Manager state is cleared before the view is torn down; the activity-scoped view model
        // itself outlives this fragment.
        cloudViewModel.clearData(cloudManager)
        super.onDestroyView()
    }

    override val screenName: String
        get() = "fm_file_cloud"

    override fun initActions() {
        // Scoped to the activity, so this instance and its LiveData are shared with the activity's
        // other fragments and survive this fragment.
        cloudViewModel =
            ViewModelProvider(requireActivity())[CloudViewModelRemake::class.java]
        // Initialises, then activates, the account on the manager; a missing account passes an
        // empty email to both calls.
        cloudViewModel.initAccount(
            requireContext(),
            account?.email ?: "",
            cloudManager
        )
        cloudViewModel.activeAccount(cloudManager, account?.email ?: "")
    }
}
