/*
 * Builds one Retrofit client and one AndroidEventApi service on first use and shares them; both
 * read baseUrl only at that moment.
 */
package com.dortalor.sdk.ik_sdk.adcore

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {

    /** The purchase server's address, a setting: this machine unless the app sets another before the first upload. */
    @Volatile
    var baseUrl = "http://127.0.0.1:8080/"

    /**
     * Created once, on first access, by a synchronized lazy, so changing baseUrl afterwards leaves
     * this instance unchanged.
     */
    val retrofit by lazy(::createRetrofit)
    val apiService: AndroidEventApi by lazy(::createApiService)

    /**
     * Uses Gson for bodies, allows 60 seconds to connect and 30 to read or write, and keeps up to
     * five idle connections for one minute.
     */
    fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(
                OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectionPool(ConnectionPool(5, 1, TimeUnit.MINUTES))
                    .build()
            )
            .build()
    }

    fun createApiService(): AndroidEventApi {
        return retrofit.create(AndroidEventApi::class.java)
    }
}
