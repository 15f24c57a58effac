/*
 * Runs a two-step sign-out chain. In mode 0 a successful sign-out deletes the returned account,
 * and the delete's callback, built with classId 3, reloads accounts for the manager's cloud type.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewmodel

import androidx.lifecycle.viewModelScope

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// classId 0 is the sign-out callback
class CloudViewModelRemakeSignOutCallback(private val viewModel: CloudViewModelRemake, private val cloudManager: CloudManager,private val classId: Int) : CloudSimpleCallback<Any?> {
    override fun onError(s: String?) {
       when(classId){
           0->{
               // Sets the value synchronously, so errors in this mode must be reported on the main
               // thread, while other modes post.
               viewModel.mErrorLiveData.value = s
           }
           else->{  viewModel.mErrorLiveData.postValue(s)
           }
       }
    }
    override fun onSuccess(o: Any?) {
        when(classId){
            0->{
                val it = (o as CloudAccDto?)
                // Remove the signed-out account from the device
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    // A null result skips deletion, so no refresh follows.
                    if (it != null) {
                        cloudManager.deleteAccount(mutableListOf(it), CloudViewModelRemakeSignOutCallback(viewModel,cloudManager,3))
                    }
                }
            }
            else->{  val it = (o as CloudAccDto?)
                // Every classId other than 0 ends here, including the 3 used after deletion.
                viewModel.getAccountByCloudType(cloudManager)
            }
        }
    }
}
