/*
 * One callback type serves several cloud operations, and classId chooses how results are handled.
 * In the init mode, set by the secondary constructor, it posts the manager's cloud type with the
 * account to mInitLiveData. The other modes expect account to hold a Context and reload the
 * manager's current folder through getAllFile.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import android.content.Context

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.ResultType

// Shared callback; classId selects the behaviour
class CloudViewModelRemakeInitDataCallback(private val viewModel: CloudViewModelRemake, private val account: Any?, private val cloudManager: CloudManager,private val classId: Int) : CloudSimpleCallback<Any?> {
    /**
     * These mode values are matched against classId in both callback methods, and any other value
     * falls to the else branches.
     */
    companion object{const val CLOUD_INIT_CALLBACK= 0
        const val CLOUD_GET_ALL_FILE_CALLBACK= 1
        const val CLOUD_REC_CALL= 2
    }

    /**
     * Fixes classId to the init mode and stores a CloudAccDto as account, which the init branch of
     * onSuccess casts back.
     */
    constructor(viewModel: CloudViewModelRemake, cloudManager: CloudManager, account: CloudAccDto) :
        this(viewModel, account, cloudManager, CLOUD_INIT_CALLBACK)

    override fun onError(s: String?) {
        when(classId){
            // Sets the value directly instead of posting it, so this branch must run on the main
            // thread, as LiveData requires for setValue.
            CLOUD_INIT_CALLBACK->    viewModel.mErrorLiveData.value = s
            CLOUD_GET_ALL_FILE_CALLBACK-> viewModel.mErrorLiveData.postValue(s)
            CLOUD_REC_CALL-> viewModel.mErrorLiveData.postValue(s)
            else->viewModel.mErrorLiveData.postValue(s)
        }
    }

    override fun onSuccess(o: Any?) {
        when(classId){
            CLOUD_INIT_CALLBACK-> {
                val type = (o as ResultType?)
                viewModel.mInitLiveData.postValue(
                    Pair(cloudManager.type, account as CloudAccDto)
                )
            }
            // Here account must have been passed in as a Context, as renameFile does, or this cast
            // throws ClassCastException.
            CLOUD_GET_ALL_FILE_CALLBACK-> {
                val it = (o as MyCloudDocument?)
                viewModel.getAllFile(
                    account as Context,
                    cloudManager.mCurrentPath,
                    cloudManager
                )
            }

            CLOUD_REC_CALL-> {
                val it = (o as MyCloudDocument?)
                viewModel.getAllFile(
                    account as Context,
                    cloudManager.mCurrentPath,
                    cloudManager
                )
            }
            else-> {
                val it = (o as MyCloudDocument?)
                viewModel.getAllFile(
                    account as Context,
                    cloudManager.mCurrentPath,
                    cloudManager
                )
            }
        }

    }
}
