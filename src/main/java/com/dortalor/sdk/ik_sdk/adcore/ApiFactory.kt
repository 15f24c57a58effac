package com.dortalor.sdk.ik_sdk.adcore

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {

    /**
     * Created on first use; apiService builds on this instance, so all calls share one client and
     * connection pool.
     */
    val retrofit by lazy(::createRetrofit)
    val apiService: AndroidEventApi by lazy(::createApiService)

    fun createRetrofit(): Retrofit {
        // Connects may wait 60 s, reads and writes 30 s; up to 5 idle connections are kept for one
        // minute.
        return Retrofit.Builder()
            .baseUrl("https://s2s.api.example/")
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
