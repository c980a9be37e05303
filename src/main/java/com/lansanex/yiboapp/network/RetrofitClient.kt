/*
 * Caches one Retrofit instance and its ApiService, rebuilding both with a fresh OkHttp client when
 * a different base URL is asked for.
 */
package com.lansanex.yiboapp.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <pre>
 *     desc   : Retrofit client
 * </pre>
 */
object RetrofitClient {
    private var retrofit: Retrofit? = null
    private var apiService: ApiService? = null

    fun getApiService(baseUrl: String): ApiService {
        if (retrofit == null || retrofit?.baseUrl().toString() != baseUrl) {
            val httpClient = OkHttpClient.Builder()
                .callTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(LogInterceptor())
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            // Clearing the service makes it be recreated from the new Retrofit below; an old one
            // would still use the previous base URL.
            apiService = null
        }
        if (apiService == null) {
            apiService = retrofit!!.create(ApiService::class.java)
        }
        return apiService!!
    }

    @JvmStatic
    fun resetInstance() {
        // After this, the next getApiService call builds the client and service from scratch.
        retrofit = null
        apiService = null
    }
}
