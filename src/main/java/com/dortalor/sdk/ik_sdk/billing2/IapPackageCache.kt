/*
 * Keeps a stored list of IAP packages merged with incoming ones and checks purchase signatures
 * with RSA. mergeIapPackages reads the stored JSON, puts packages not already stored in front, and
 * writes the result back. It then records that list with a timestamp in historyState and sets the
 * Firebase user_type property. clearIapCache resets both state pairs, deletes the stored keys and
 * sets user_type to normal. Storage work runs on Dispatchers.IO, and each step is wrapped so that
 * one failure does not stop the rest.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.text.TextUtils
import android.util.Base64
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.android.sdk.data.dto.pub.SdkTempIapPackageDto
import com.dortalor.android.sdk.listener.keep.SDKIAPProductIDProvider
import com.dortalor.sdk.ik_sdk.io.BillingPrefs
import com.dortalor.sdk.ik_sdk.io.GetStringOrDefaultAsync
import com.dortalor.sdk.ik_sdk.io.SetBillingStringAsync
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object IapPackageCache {

    private const val SDK_IAP_PACKAGE_KEY = "sdk_iap_package"
    val gson: Gson = Gson()

    var tempIapPackage: SdkTempIapPackageDto? = null
    var productIdProvider: SDKIAPProductIDProvider? = null
    var enabled: Boolean = true

    /**
     * Reset to zero and false by both mergeIapPackages and clearIapCache.
     */
    var syncState: Pair<Long, Boolean> = Pair(0L, false)
    /**
     * Holds the time of the last persisted merge and the list written then; it is zero and empty
     * after a clear.
     */
    var historyState: Pair<Long, MutableList<SdkIapPackageDto>> = Pair(0L, mutableListOf())

    @JvmStatic
    fun verifySignature(
        productId: String,
        base64PubKey: String?,
        signedData: String,
        signature: String?
    ): Boolean {
        // True only for the four reserved test product IDs, and returned when the key, data or
        // signature is empty, so those IDs pass and any other ID fails.
        val isNotValidIap =
            productId == "android.test.purchased" ||
                productId == "android.test.canceled" ||
                productId == "android.test.refunded" ||
                productId == "android.test.item_unavailable"

        if (TextUtils.isEmpty(base64PubKey)) return isNotValidIap
        if (TextUtils.isEmpty(signedData)) return isNotValidIap
        if (TextUtils.isEmpty(signature)) return isNotValidIap

        // A malformed key makes this method throw instead of returning false.
        val key = try {
            val decodedKey = Base64.decode(base64PubKey, 0)
            KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (ex: NoSuchAlgorithmException) {
            throw RuntimeException(ex)
        } catch (ex: InvalidKeySpecException) {
            throw IllegalArgumentException(ex)
        } catch (ex: IllegalArgumentException) {
            throw ex
        }

        // Any exception during verification falls through to return false.
        try {
            val sig = Signature.getInstance("SHA1withRSA")
            sig.initVerify(key)
            sig.update(signedData.toByteArray())
            return sig.verify(Base64.decode(signature, 0))
        } catch (ex: NoSuchAlgorithmException) {
        } catch (ex: InvalidKeyException) {
        } catch (ex: SignatureException) {
        } catch (ex: IllegalArgumentException) {
        }

        return false
    }

    suspend fun mergeIapPackages(packages: List<SdkIapPackageDto>?) {
        syncState = Pair(0L, false)
        // A null or empty input still clears syncState but leaves storage and historyState
        // untouched.
        if (packages.isNullOrEmpty()) return
        // Missing or unparsable stored JSON becomes an empty list, since Gson yields null for an
        // empty string.
        val localList = kotlin.runCatching {
            gson.fromJson<ArrayList<SdkIapPackageDto>>(
                withContext(Dispatchers.IO) { GetStringOrDefaultAsync(SDK_IAP_PACKAGE_KEY, "") },
                object : TypeToken<ArrayList<SdkIapPackageDto>>() {}.type
            )
        }.getOrNull() ?: arrayListOf()

        // Keeps, in input order, incoming packages that are not equal to any stored one;
        // duplicates within packages are kept. Example: stored [A, B] and incoming [B, C] give [C]
        // here and [C, A, B] after addAll.
        val mergedList = mutableListOf<SdkIapPackageDto>().apply {
            packages.forEach {
                if (localList.isEmpty() || !localList.contains(it)) {
                    add(it)
                }
            }
        }
        // With nothing new, there is no write and no history update.
        if (mergedList.isEmpty()) return
        mergedList.addAll(localList)
        kotlin.runCatching {
            val json = gson.toJson(mergedList)
            withContext(Dispatchers.IO) { SetBillingStringAsync(SDK_IAP_PACKAGE_KEY, json) }
            // Set only if serialization and the write both succeed.
            historyState = Pair(System.currentTimeMillis(), mergedList)
        }
        kotlin.runCatching {
            // no cached package is matched as a remove-ads package
            val removeAdsPackage = localList.firstOrNull { false }
            // Based on the list read before merging, so a first merge into empty storage reports
            // normal.
            val userType = when {
                removeAdsPackage != null -> "remove_ads"
                localList.isNotEmpty() -> "premium"
                else -> "normal"
            }
            BillingManager.appContext?.let { ctx ->
                FirebaseAnalytics.getInstance(ctx).setUserProperty(
                    "user_type",
                    userType
                )
            }
        }
    }

    suspend fun clearIapCache() {
        historyState = Pair(0L, mutableListOf())
        syncState = Pair(0L, false)
        // Each removal is wrapped separately, so a failing one does not skip the next.
        kotlin.runCatching { withContext(Dispatchers.IO) { BillingPrefs.removeKey(SDK_IAP_PACKAGE_KEY) } }
        kotlin.runCatching { 
            withContext(Dispatchers.IO) { BillingPrefs.removeKey("ik_temp_cache_purchase_history") } 
        }
        kotlin.runCatching {
            BillingManager.appContext?.let { ctx ->
                FirebaseAnalytics.getInstance(ctx).setUserProperty(
                    "user_type",
                    "normal"
                )
            }
        }
    }
}
