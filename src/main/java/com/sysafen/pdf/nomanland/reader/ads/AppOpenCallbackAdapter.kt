package com.sysafen.pdf.nomanland.reader.ads

import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudProgressCallback
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.CloudViewModelRemake

/**
 * Callback object the host hands out. classId picks its role:
 * 26 = the app-open/resume ad callback set by MyApp, through which the SDK reaches the
 * application (mProvider) to cover the current activity while the ad shows;
 * 28 = the progress of a cloud upload, posted to the cloud view model (mProvider).
 */
class AppOpenCallbackAdapter(val mProvider: Any, val classId: Int) : CloudProgressCallback<Double> {

    @Suppress("UNCHECKED_CAST")
    override fun onProcess(progress: Double?) {
        if (classId != 28) return
        ((mProvider as CloudViewModelRemake).mProgressLiveData as MutableLiveData<Any?>).postValue(progress)
    }
}
