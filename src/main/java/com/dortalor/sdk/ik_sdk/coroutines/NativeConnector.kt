package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.ik_log.IKSdkConnectInterface
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Forwards SDK data to the connected IKSdkConnectInterface and checks native config flags
 */
internal object NativeConnector {
    @JvmField
    var connector: IKSdkConnectInterface? = null
    var ready = false
    private val dataList = arrayListOf<Any>()
    
    // Coroutine scope với SupervisorJob
    val supervisorJob = SupervisorJob()
    val scope = CoroutineScope(Dispatchers.Main + supervisorJob)

    val sdkState = LogServiceConnection()

    /**
     * Returns the backing list itself, not a copy, so callers see and make live changes.
     */
    fun getData(): ArrayList<Any> {
        return dataList
    }

    fun formatBdmValue(bdmValue: String?): String {
        return "bdm value=$bdmValue"
    }

    fun sendData(data: String) {
        // Any exception from the connector is swallowed. With no connector set, nothing is sent.
        runCatching {
            connector?.sendData(data)
        }
    }

    /**
     * Stores the dn value and logs it
     */
    @JvmStatic
    fun setDnValue(value: String?) {
        // A null value is stored as an empty string, so sdkLevel is never null.
        AdConfigCache.sdkLevel = value ?: ""
        SdkLogger.launchLog(3, "_dn", "bdm", true) { formatBdmValue(value) }
    }

    /**
     * Check if the ik_native_ct_it custom config is enabled
     */
    suspend fun isNativeTrackingEnabled(adConfigRepository: AdConfigRepository?): Boolean {
        // A missing repository, missing detail, or a null enable flag all count as disabled.
        val repository = adConfigRepository ?: return false
        val detail = repository.getCustomNclDetail("ik_native_ct_it")
        return detail?.enable == true
    }

    /**
     * Check if the ik_native_ct_op custom config is enabled
     */
    suspend fun isNativeOpEnabled(adConfigRepository: AdConfigRepository?): Boolean {
        val repository = adConfigRepository ?: return false
        val detail = repository.getCustomNclDetail("ik_native_ct_op")
        return detail?.enable == true
    }

    /**
     * Check if prod hp5 condition is enabled and evaluate its condition
     */
    suspend fun checkProdCondition(adConfigRepository: AdConfigRepository?, prodKey: String?): Boolean {
        val detail = adConfigRepository?.getProdHp5Detail(prodKey.orEmpty())
        // The condition is evaluated only when the detail exists and enable is exactly true.
        if (detail?.enable != true) return false
        
        return ConditionEvaluator.evaluateCondition(detail.condition)
    }
}
