/*
 * Shows the user's linked cloud accounts and the device's local storage roots as two lists, and
 * drives the sign-in flow for adding a Google Drive or OneDrive account. Both lists are filled by
 * LiveData observers registered in initData, but the adapters those observers notify are created
 * in initViews, so initViews must run before any value is delivered. The add-account buttons set
 * currentCloud, then either ask the shared cloud view model to init that cloud or go straight to
 * sign-in. The init result either opens FileCloudFragment for a known account or marks the cloud
 * as initialised and starts sign-in. The sign-in result is either saved through onSignedIn or,
 * when the view model returns an Intent, launched through mResultSignInIntent and parsed on
 * return.
 */
package com.sysafen.pdf.nomanland.reader.view.file

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.CloudInstance
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType
import com.sysafen.pdf.nomanland.reader.databinding.FileStorageFragmentBinding
import com.sysafen.pdf.nomanland.reader.factory.NewCloudViewModelsFactory
import com.sysafen.pdf.nomanland.reader.repository.CloudDataRepository
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileLocalAdapter
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.CloudViewModelRemake
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.FileLocalViewModel
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.AlbumAdapter
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto

class TotalFileFragment : BaseFragment<FileStorageFragmentBinding>() {

    override val screenName: String
        get() = "fm_total_files"

    /**
     * Set in initData; registerForActivityResult must be called before the fragment reaches
     * STARTED, so this cannot be created lazily on a click.
     */
    private var mResultSignInIntent: ActivityResultLauncher<Intent>? = null

    /**
     * Backing lists are passed by reference to the adapters, so observers clear and refill them in
     * place and then call notifyDataSetChanged instead of building new adapters.
     */
    private val listAccount: ArrayList<Any?> = arrayListOf()
    private val listLocal: ArrayList<Any?> = arrayListOf()

    private lateinit var fileLocalAdapter: FileLocalAdapter
    private lateinit var fileCloudAdapter: AlbumAdapter

    private lateinit var storageViewModel: FileLocalViewModel

    private lateinit var cloudViewModel: CloudViewModelRemake

    /**
     * Request code passed to GoogleSignIn.requestPermissions when the signed-in Google account
     * lacks the full Drive scope.
     */
    private val RC_REQUEST_STEP_COUNT_AND_CONTINUE_SUBSCRIPTION: Int = 8989

    /**
     * Chooses which manager CloudInstance.getCloudManager returns in every view model call below,
     * so it must be set before initData, signIn or saveAccount is called.
     */
    private var currentCloud: CloudDriveType = CloudDriveType.GOOGLE_DRIVE
    /**
     * Set once an init result comes back without an account for that cloud, so the next add tap
     * skips initData and goes straight to startSigning.
     */
    private var isInitGG = false
    private var isInitOneDrive = false

    override fun getContentViewResId(): Int = R.layout.file_storage_fragment

    override fun initAdsScreenName(): String = "file_select_total"

    override fun initAdsView(): IkmWidgetAdView? = mBinding?.fileTotalFragmentAdsBanner

    /**
     * Wires the sign-in result handler and all view model observers, then starts loading accounts
     * and local roots.
     */
    override fun initData() {
        mResultSignInIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    // A RESULT_OK with no data Intent falls through to the error toast below.
                    result.data?.let {
                        GoogleSignIn.getSignedInAccountFromIntent(it)
                            .addOnSuccessListener { androidGoogleAccount ->
                                val accountGG =
                                    CloudDataRepository.getInstance(requireContext())
                                        ?.parseGoogleAccount(
                                            androidGoogleAccount
                                        )
                                // Even after a successful sign-in, the account is saved only if it
                                // already has the full Drive scope; otherwise the scope is
                                // requested and nothing is saved here.
                                if (!GoogleSignIn.hasPermissions(
                                        GoogleSignIn.getLastSignedInAccount(requireContext()),
                                        Scope(Scopes.DRIVE_FULL)
                                    )
                                ) {
                                    GoogleSignIn.requestPermissions(
                                        this,
                                        RC_REQUEST_STEP_COUNT_AND_CONTINUE_SUBSCRIPTION,
                                        GoogleSignIn.getLastSignedInAccount(this.requireContext()),
                                        Scope(Scopes.DRIVE_FULL)
                                    )
                                } else {
                                    accountGG?.apply {
                                        onSignedIn(this)
                                    }
                                }
                            }
                            .addOnFailureListener {
                                Toast.makeText(
                                    context,
                                    getString(R.string.login_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        // Leaves the callback before the error toast below; success or failure is
                        // reported later by the asynchronous task listeners above.
                        return@registerForActivityResult
                    }
                }
                // Reached when the result is not RESULT_OK or carries no data.
                Toast.makeText(
                    context,
                    getString(R.string.login_error),
                    Toast.LENGTH_SHORT
                ).show()
            }

        val activity = requireActivity()
        if (context == null) {
            MyApp.context()
        }
        // Scoped to the activity, so this view model and its LiveData are shared with other
        // fragments of the same activity and outlive this fragment's view.
        ViewModelProvider(activity, NewCloudViewModelsFactory())[CloudViewModelRemake::class.java].apply {
            cloudViewModel = this
        }.let {
            it.mAccountLiveData.observe(this) { list ->
                listAccount.clear()
                listAccount.addAll(list)
                fileCloudAdapter.notifyDataSetChanged()
                hideLoading()
            }
            // Example: first Google Drive tap calls initData with a null account; if second is not
            // a CloudAccDto, isInitGG becomes true and sign-in starts. A CloudAccDto in second
            // opens that account's files instead.
            it.mInitLiveData.observe(this) { initData ->
                when (val data = initData?.second) {
                    is CloudAccDto -> {
                        startFlowLoginSuccess(data)
                    }

                    else -> {
                        when (currentCloud) {
                            CloudDriveType.GOOGLE_DRIVE -> isInitGG = true
                            CloudDriveType.ONE_DRIVE -> isInitOneDrive = true
                            else -> {
                                isInitGG = false
                                isInitOneDrive = false
                            }
                        }
                        startSigning()
                    }
                }

            }
            // first holds a signed-in account when one is available; otherwise second may hold an
            // Intent that needs the interactive sign-in screen.
            it.mSignInLiveData.observe(this) { pair ->
                val account = pair.first as CloudAccDto?
                if (account != null) {
                    onSignedIn(account)
                } else {
                    (pair.second as Intent?)?.let { intent ->
                        mResultSignInIntent?.launch(intent)
                    }
                    // Only this branch hides the loading indicator; the account branch leaves it
                    // to the account list observer.
                    hideLoading()
                }
            }

            // currentCloud is still its initial GOOGLE_DRIVE here, so the accounts are loaded
            // through the Google Drive manager.
            it.getAllAccount(
                CloudInstance.getCloudManager(
                    requireContext(),
                    currentCloud
                )
            )
        }

        ViewModelProvider(requireActivity())[FileLocalViewModel::class.java].apply {
            storageViewModel = this
        }.let {
            it.mRootList.observe(this, {
                listLocal.clear()
                listLocal.addAll(it)
                fileLocalAdapter.notifyDataSetChanged()
            })
            // Skipped when the fragment has no context, leaving the local list empty.
            context?.apply { storageViewModel.getRootStorage(this) }
        }
    }


    /**
     * Creates the banner, header and both adapters; the adapters must exist before the observers
     * from initData fire.
     */
    override fun initViews() {
        val adView = mBinding?.fileTotalFragmentAdsBanner
        // The first callback runs on load failure and hides the banner; the second marks it
        // loaded.
        adView?.loadAdDefault(lifecycle, "file_select_total", {
            mIsBannerLoading = false
            mIsBannerLoaded = false
            mBinding?.fileTotalFragmentAdsBanner?.gone()
        }, {
            mIsBannerLoading = false
            mIsBannerLoaded = true
        })

        headerView?.apply {
            setTitle(getString(R.string.filess))
            setLeftAction(CommonAction {
                handleOnBackPress()
            })
        }

        // The tapped account's cloudType decides currentCloud. If that cloud was already
        // initialised, its data is cleared and the account opens directly; otherwise initData runs
        // with the account and the result arrives on mInitLiveData.
        fileCloudAdapter = AlbumAdapter(listAccount) { view ->
            val dto = (view as CloudAccDto?)
            currentCloud = CloudInstance.getCloudType(dto?.cloudType)
            if (isCloudInit(currentCloud)) {
                cloudViewModel.clearData(
                    CloudInstance.getCloudManager(
                        requireContext(),
                        currentCloud
                    )
                )
                dto?.apply {
                    startFlowLoginSuccess(this)
                }
            } else {
                cloudViewModel.initData(
                    requireContext(),
                    CloudInstance.getCloudManager(requireContext(), currentCloud),
                    dto
                )
            }
        }
        mBinding?.fileFragmentAccountList?.adapter = fileCloudAdapter

        // Tapping a storage root opens FileLocalFragment with its name and path as arguments.
        fileLocalAdapter = FileLocalAdapter(listLocal, SimpleClickListener<FileDocDto> { file, _ ->
            pushScreen(FileLocalFragment().apply {
                arguments = Bundle().apply {
                    putString("name", file.name)
                    putString("path", file.path)
                }
            }, FileLocalFragment::class.java.name)
        }, true)
        mBinding?.fileFragmentFolderList?.apply {
            adapter = fileLocalAdapter
        }
    }

    /**
     * Both add-account buttons follow the same path and differ only in the cloud type they set.
     */
    override fun initActions() {
        mBinding?.fileFragmentAddAccountGGDrive?.setOnClickListener {
            TrackingCustom.trackingAction(
                context, "fm_total_files", "add_gg_drive_account"
            )
            this@TotalFileFragment.currentCloud = CloudDriveType.GOOGLE_DRIVE
            if (!isCloudInit(currentCloud))
                cloudViewModel.initData(
                    requireContext(),
                    CloudInstance.getCloudManager(requireContext(), currentCloud),
                    null
                )
            else
                startSigning()
        }
        mBinding?.fileFragmentAddAccountOneDrive?.setOnClickListener {
            TrackingCustom.trackingAction(
                context, "fm_total_files", "add_one_drive_account"
            )
            this@TotalFileFragment.currentCloud = CloudDriveType.ONE_DRIVE
            if (!isCloudInit(currentCloud))
                cloudViewModel.initData(
                    requireContext(),
                    CloudInstance.getCloudManager(requireContext(), currentCloud),
                    null
                )
            else
                startSigning()
        }
    }

    /**
     * Any cloud type other than the two handled here always counts as not initialised.
     */
    private fun isCloudInit(cloudType: CloudDriveType) = when (cloudType) {
        CloudDriveType.GOOGLE_DRIVE -> isInitGG
        CloudDriveType.ONE_DRIVE -> isInitOneDrive
        else -> false
    }

    /**
     * Google accounts must also hold the full Drive scope before being saved; accounts with a
     * blank email are never saved and show a login error instead.
     */
    private fun onSignedIn(accountGG: CloudAccDto) {
        if (accountGG.cloudType == CloudDriveType.GOOGLE_DRIVE.value) {
            if (!GoogleSignIn.hasPermissions(
                    GoogleSignIn.getLastSignedInAccount(requireContext()),
                    Scope(Scopes.DRIVE_FULL)
                )
            ) {
                GoogleSignIn.requestPermissions(
                    this,
                    RC_REQUEST_STEP_COUNT_AND_CONTINUE_SUBSCRIPTION,
                    GoogleSignIn.getLastSignedInAccount(requireContext()),
                    Scope(Scopes.DRIVE_FULL)
                )
            } else {
                // Saved through the manager for currentCloud, not for the account's own cloudType,
                // so the two must agree.
                if (accountGG.email.isNotBlank()) {
                    cloudViewModel.saveAccount(
                        accountGG,
                        CloudInstance.getCloudManager(requireContext(), currentCloud)
                    )
                } else {
                    Toast.makeText(
                        context,
                        getString(R.string.login_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            if (accountGG.email.isNotBlank()) {
                cloudViewModel.saveAccount(
                    accountGG,
                    CloudInstance.getCloudManager(requireContext(), currentCloud)
                )
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.login_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Opens the cloud file browser, passing the account as a Parcelable under the "account" key.
     */
    private fun startFlowLoginSuccess(data: CloudAccDto) {
        val bundle = Bundle().apply {
            putParcelable("account", data)
        }
        pushScreen(FileCloudFragment().apply {
            arguments = bundle
        }, FileCloudFragment::class.java.name)
    }

    /**
     * Does nothing when the fragment is detached; the loading indicator shown here is hidden by
     * the sign-in or account observers.
     */
    private fun startSigning() {
        activity?.apply {
            showLoading()
            cloudViewModel.signIn(
                this,
                CloudInstance.getCloudManager(this, currentCloud)
            )
        }
    }

    /**
     * Always consumes the back press and returns to the "home_account" entry in the back stack.
     */
    override fun handleOnBackPress(): Boolean {
        popBackStackTo(name = "home_account")
        return true
    }
}
