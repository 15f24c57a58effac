package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context
import android.content.Intent

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudLoginCallback

import kotlinx.coroutines.launch

/**
 * Cloud account initialization
 * @param context
 * @param email - Account email
 * @param cloudManager - Type of current cloudManager
 */
fun CloudViewModelRemake.initAccount(context: Context, email: String, cloudManager: CloudManager) {
    viewModelScope.launch {
        // A signed-in account reloads the current folder; failures are posted as errors.
        cloudManager.initAccount(context,email, object : CloudLoginCallback {
            override fun onSignInSuccess(user: CloudAccDto?) {
                getAllFile(context, cloudManager.mCurrentPath, cloudManager)
            }

            override fun onSignInFailed(exception: Exception?, signInIntent: Intent?) {
                mErrorLiveData.postValue(exception?.message)
            }

            override fun onSignInCancel() {
                mErrorLiveData.postValue("SignIn cancel")
            }
        })
    }
}
