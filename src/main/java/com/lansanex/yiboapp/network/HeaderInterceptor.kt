/*
 * OkHttp interceptor that reads the token from YiboPreference on every request and, when it is
 * non-empty, sends it as the SESSION cookie.
 */
package com.lansanex.yiboapp.network

import com.lansanex.yiboapp.app.YiboApplication
import com.lansanex.yiboapp.data.YiboPreference
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the kept session token with every request.
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = YiboPreference.instance(YiboApplication.getAppContext()).getToken()
        val request = chain.request().newBuilder()
        // header() replaces any Cookie header already set.
        if (token.isNotEmpty()) request.header("Cookie", "SESSION=$token")
        return chain.proceed(request.build())
    }
}
