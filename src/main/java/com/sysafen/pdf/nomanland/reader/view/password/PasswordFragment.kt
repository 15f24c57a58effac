/*
 * Screen that sets a password on a FileDocDto passed in arguments, through PasswordViewModel. The
 * view model first reports whether the file already has a password, which shows or hides the
 * old-password row and decides which fields must be filled before the button enables. Pressing the
 * button checks a minimum length of 8 and that both new fields match, then calls setPassword and
 * blocks back navigation. A successful result scans the output path, broadcasts "reload_create"
 * with the path, extension and password type, and then leaves the screen. A failure shows an error
 * toast.
 */
package com.sysafen.pdf.nomanland.reader.view.password

import android.content.Intent
import android.media.MediaScannerConnection
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.dto.CreateFileType
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.utils.threadexec.MainThreadExecutor
import com.sysafen.pdf.nomanland.reader.databinding.FragmentPasswordBinding
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import java.io.File

class PasswordFragment : BaseFragment<FragmentPasswordBinding>() {
    override val screenName: String get() = "fm_password"
    override fun getContentViewResId(): Int = R.layout.fragment_password
    private lateinit var passwordViewModel: PasswordViewModel
    private var file: FileDocDto? = null
    /**
     * Mirrors the view model's answer. It stays false until that answer arrives, so until then
     * only edPass1 and edPass2 gate the button.
     */
    private var isFileHasPassword: Boolean = false
    /**
     * Cleared while setPassword is running so a back press cannot pop the screen mid-operation. It
     * is restored when a result arrives.
     */
    private var isBackAllow: Boolean = true
    /**
     * Returns true in every case, so the press counts as handled even when isBackAllow is false
     * and nothing pops.
     */
    override fun handleOnBackPress(): Boolean {
        UtilsApp.hideKeyboard(activity)
        if (isBackAllow){
            popBackStack(adsName = "fm_password_back")
        }
        return true
    }

    override fun initActions() {
        this.headerView?.binding?.imgHeaderBack?.setOnClickListener {
            handleOnBackPress()
        }
        // Assigns the lateinit passwordViewModel that initData observes. This must happen before
        // initData runs, or that access throws UninitializedPropertyAccessException.
        passwordViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[PasswordViewModel::class.java]

        // If file is null when this runs, no password check starts and isFileHasPassword stays
        // false.
        file?.let {
            passwordViewModel.checkFileHasPassword(it)
        }
        mBinding?.tvSetPass?.setOnClickListener {
            mBinding?.edPass0?.clearFocus()
            mBinding?.edPass1?.clearFocus()
            mBinding?.edPass2?.clearFocus()
            UtilsApp.hideKeyboard(activity)
            var canSet = true
            // A null binding turns text into null, and null.toString() is "null", which is 4
            // characters. That is under 8, so the button also refuses then. A 7-character entry
            // such as "abc1234" fails this check.
            if (mBinding?.edPass1?.text.toString().length < 8) {
                canSet = false
                mBinding?.edPass1?.isActivated = true
                mBinding?.tvPassDes1?.setTextColor(
                    ResourcesCompat.getColor(
                        requireContext().resources,
                        R.color.color_error,
                        null
                    )
                )
            }
            val pass1 = mBinding?.edPass1?.text?.toString()
            val pass2 = mBinding?.edPass2?.text?.toString()
            // Both checks run before anything is submitted, so a short password and a mismatch can
            // both be flagged in one press. setPassword is reached only when the fields match and
            // the length passed.
            if (pass1 != pass2) {
                mBinding?.edPass2?.isActivated = true
                mBinding?.tvPassDes2?.setTextColor(
                    ResourcesCompat.getColor(
                        requireContext().resources,
                        R.color.color_error,
                        null
                    )
                )
            } else if (canSet) {
                showLoading()
                isBackAllow=false
                // setPassword receives edPass1's text followed by edPass0's text, even when the
                // old-password row is hidden. With a null file, the loading state and the back
                // block stay on.
                file?.let {
                    passwordViewModel.setPassword(
                        it,
                        mBinding?.edPass1?.text.toString(),
                        mBinding?.edPass0?.text.toString()
                    )
                }
            }
        }
    }

    override fun initAdsScreenName() = "fm_password"

    override fun initAdsView() = mBinding?.bannerAds

    override fun initData() {

        passwordViewModel.isFileHasPassword.observe(this) {
            isFileHasPassword = it

            // Comparing to true treats a null value as no password and hides the old-password row.
            mBinding?.lnOldPassword?.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        passwordViewModel.mSetPasswordResult.observe(this) {
            // Back must be re-allowed before the success path calls handleOnBackPress, or that
            // call would not pop.
            isBackAllow = true
            if (it.first) {
                val canonicalPath = it.second
                val realFile = File(canonicalPath)
                // The callback runs on the scanner's side, so the toast and back navigation inside
                // it are posted through MainThreadExecutor.
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(canonicalPath),
                    null
                ) { path, _ ->
                    val intent = Intent("reload_create")
                    intent.putExtra("path", path)
                    // Kotlin's File.extension has no dot: "/x/report.pdf" gives "pdf".
                    intent.putExtra("ext", realFile.extension)
                    intent.putExtra("type", CreateFileType.TYPE_PDF_PASSWORD.type)
                    activity?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
                    MainThreadExecutor().execute {
                        Toast.makeText(
                            context,
                            "Set password for file successfully!",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        // Pops the screen because isBackAllow was set back to true above.
                        handleOnBackPress()
                    }

                }
            } else {
                // Failure clears the loading state and keeps the screen open so the user can
                // retry.
                hideLoading()
                Toast.makeText(context, "Error, can't set password", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initViews() {
        // The file stays null when the arguments hold no "file" entry.
        file = arguments?.getParcelable("file")
        mBinding?.edPass0?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // edPass0 only matters when the file already has a password, so its edits change
                // the button only in that case.
                if (isFileHasPassword) {
                    // The button is enabled only when the old, new and confirm fields are all
                    // non-empty.
                    mBinding?.tvSetPass?.isEnabled =
                        !mBinding?.edPass0?.text.isNullOrEmpty() && !mBinding?.edPass1?.text.isNullOrEmpty() && !mBinding?.edPass2?.text.isNullOrEmpty()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
        mBinding?.edPass1?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isFileHasPassword) {
                    mBinding?.tvSetPass?.isEnabled =
                        !mBinding?.edPass0?.text.isNullOrEmpty() && !mBinding?.edPass1?.text.isNullOrEmpty() && !mBinding?.edPass2?.text.isNullOrEmpty()
                } else {
                    // Without an existing password, only the new and confirm fields have to be
                    // non-empty.
                    mBinding?.tvSetPass?.isEnabled =
                        !mBinding?.edPass1?.text.isNullOrEmpty() && !mBinding?.edPass2?.text.isNullOrEmpty()
                }
                // The first edit after a failed length check clears the error state and returns
                // the hint to grey.
                if (mBinding?.edPass1?.isActivated == true) {
                    mBinding?.edPass1?.isActivated = false
                    mBinding?.tvPassDes1?.setTextColor(
                        ResourcesCompat.getColor(
                            requireContext().resources,
                            R.color.color_grey_888,
                            null
                        )
                    )
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        mBinding?.edPass2?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isFileHasPassword) {
                    mBinding?.tvSetPass?.isEnabled =
                        !mBinding?.edPass0?.text.isNullOrEmpty() && !mBinding?.edPass1?.text.isNullOrEmpty() && !mBinding?.edPass2?.text.isNullOrEmpty()
                } else {
                    mBinding?.tvSetPass?.isEnabled =
                        !mBinding?.edPass1?.text.isNullOrEmpty() && !mBinding?.edPass2?.text.isNullOrEmpty()
                }


                if (mBinding?.edPass2?.isActivated == true) {
                    mBinding?.edPass2?.isActivated = false
                    // The hint colour is reset only while the fragment is attached to an activity.
                    activity?.resources?.let {
                        mBinding?.tvPassDes2?.setTextColor(
                            ResourcesCompat.getColor(
                                it,
                                R.color.color_grey_888,
                                null
                            )
                        )
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        mBinding?.ivEye0?.setOnClickListener {
            updateShowPassword(mBinding?.edPass0, mBinding?.ivEye0)
        }
        mBinding?.ivEye1?.setOnClickListener {
            updateShowPassword(mBinding?.edPass1, mBinding?.ivEye1)
        }
        mBinding?.ivEye2?.setOnClickListener {
            updateShowPassword(mBinding?.edPass2, mBinding?.ivEye2)
        }
        // The button starts disabled, and only the text watchers above enable it.
        mBinding?.tvSetPass?.isEnabled = false
        mBinding?.bannerAds?.loadAdDefault(
        lifecycle = this@PasswordFragment.lifecycle,
        screenName =  "fm_password",
        onLoadFailed = {
                mBinding?.bannerAds?.gone()
            })

    }

    companion object {
        /**
         * Flips an EditText between hidden and plain text, and updates the eye icon.
         */
        fun updateShowPassword(es: EditText?, ivShow: ImageView?) {
            // The match uses the shared singleton instances. Any other transformation method, or a
            // null EditText, leaves the field and icon unchanged.
            when (es?.transformationMethod) {
                HideReturnsTransformationMethod.getInstance() -> {
                    es?.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivShow?.setImageResource(R.drawable.ic_password_hide)
                }
                PasswordTransformationMethod.getInstance() -> {
                    es?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivShow?.setImageResource(R.drawable.ic_password_hide)

                }

            }
        }
    }
}
