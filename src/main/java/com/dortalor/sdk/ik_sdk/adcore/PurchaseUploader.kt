/*
 * Sends one purchase record to the server and logs the outcome. upload gathers the package name,
 * trimmed app key, advertising id and user id, and combines them with the purchase fields given at
 * construction. It posts the record through the shared service and logs a success, an HTTP error
 * or a thrown exception using the companion's formatters. Errors are logged, not rethrown.
 */
package com.dortalor.sdk.ik_sdk.adcore

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dortalor.android.sdk.billing.data.remote.PurchaseData
import com.dortalor.android.sdk.utils.IKUtils
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

class PurchaseUploader(
    private val context: Context,
    private val productId: String,
    private val orderId: String,
    private val purchaseToken: String
) {
    suspend fun upload() {
        val packageName = context.packageName
        val appKey = AdUnitKeys.appKey.trim()
        // The advertising id lookup blocks, so it runs on the IO dispatcher; a failure or a null
        // id gives an empty string, and the upload still goes ahead.
        val gaid = withContext(Dispatchers.IO) {
            runCatching {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
            }.getOrDefault("")
        }
        val userId = IKUtils.getUserId()
        // Arguments are positional, so their order must match PurchaseData's constructor.
        val purchaseData = PurchaseData(
            packageName,
            appKey,
            gaid,
            productId,
            "",
            userId,
            orderId,
            purchaseToken,
            ""
        )
        // Rest API, status will success and failure
        runCatching {
            ApiFactory.apiService.postAndroidEvent(purchaseData)
        }.onSuccess { response ->
            if (response.isSuccessful) {
                SdkLogger.logSdk("PurchaseDataLog") { describeSuccess(purchaseData, response) }
            } else {
                SdkLogger.logSdk("PurchaseDataLog") { describeFailure(purchaseData, response) }
            }
        }.onFailure { e ->
            SdkLogger.logSdk("PurchaseDataLog") { describeException(purchaseData, e) }
        }
    }


    companion object {
        fun describeSuccess(purchaseData: PurchaseData, response: Response<*>) =
            "sentData purchaseData = $purchaseData success ${response.body()}"

        fun describeFailure(purchaseData: PurchaseData, response: Response<*>) =
            "sentData purchaseData = $purchaseData error ${response.code()} ${response.errorBody()}"

        fun describeException(purchaseData: PurchaseData, throwable: Throwable) =
            "sentData purchaseData = $purchaseData error ${throwable.message}"
    }

}
