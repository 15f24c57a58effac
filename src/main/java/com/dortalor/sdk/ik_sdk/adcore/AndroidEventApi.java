/*
 * Retrofit interface with one POST call that sends purchase data to api/v1/android-event, relative
 * to the creating Retrofit instance's base URL.
 */
package com.dortalor.sdk.ik_sdk.adcore;

import com.dortalor.android.sdk.billing.data.remote.PurchaseData;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AndroidEventApi {
    /**
     * The trailing Continuation parameter makes this a Kotlin suspend call that yields the raw
     * Response.
     */
    @POST("api/v1/android-event")
    Object postAndroidEvent(@Body PurchaseData purchaseData, Continuation<? super Response<Object>> continuation);
}
