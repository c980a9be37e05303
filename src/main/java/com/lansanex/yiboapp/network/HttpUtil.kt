/*
 * Wraps one shared OkHttp client for GET calls relative to Urls.BASE_URL, read on every call so a
 * route change applies to the next request. get builds the URL from non-null params, optionally
 * shows a non-cancelable dialog, enqueues the call, turns either outcome into a Result and posts
 * it to the main thread. There the dialog is dismissed before the callback runs, so callbacks may
 * touch views directly.
 */
package com.lansanex.yiboapp.network

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.lansanex.yiboapp.data.Urls
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * GET requests on Urls.BASE_URL whose reply carries success, msg, code, accessToken and content.
 */
object HttpUtil {

    class Result(
        val isSuccess: Boolean,
        /** The reply's content as JSON, or its text when it is a plain value. */
        val content: String,
        val accessToken: String,
        val code: Int,
        val msg: String
    )

    /**
     * One client for all calls, so the session cookie and logging interceptors apply everywhere;
     * each call is capped at 20 seconds in all.
     */
    private val client = OkHttpClient.Builder()
        .callTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(HeaderInterceptor())
        .addInterceptor(LogInterceptor())
        .build()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun get(
        context: Context,
        path: String,
        params: ApiParams?,
        showDialog: Boolean,
        loadingText: String,
        callback: (Result) -> Unit
    ) {
        val dialog = if (showDialog)
            AlertDialog.Builder(context).setMessage(loadingText).setCancelable(false).show() else null
        val url = (Urls.BASE_URL + path).toHttpUrl().newBuilder()
        /**
         * Null values are skipped rather than sent; others use toString, e.g. an Int id 5 becomes
         * "5".
         */
        params?.forEach { (key, value) -> if (value != null) url.addQueryParameter(key, value.toString()) }
        client.newCall(Request.Builder().url(url.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Code -1 marks that no reply arrived.
                deliver(Result(false, "", "", -1, e.message ?: ""))
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    val reply = JsonParser.parseString(response.body!!.string()).asJsonObject
                    val content: JsonElement? = reply.get("content")
                    // Success needs both an HTTP 2xx status and success:true; a missing code falls
                    // back to the HTTP status.
                    Result(
                        response.isSuccessful && reply.get("success")?.asBoolean == true,
                        if (content == null || content.isJsonNull) ""
                        else if (content.isJsonPrimitive) content.asString else content.toString(),
                        reply.get("accessToken")?.takeUnless { it.isJsonNull }?.asString ?: "",
                        reply.get("code")?.asInt ?: response.code,
                        reply.get("msg")?.takeUnless { it.isJsonNull }?.asString ?: ""
                    )
                } catch (e: Exception) {
                    // A missing body or non-JSON text gives a failed Result carrying the HTTP
                    // status.
                    Result(false, "", "", response.code, e.message ?: "")
                }
                deliver(result)
            }

            private fun deliver(result: Result) {
                mainHandler.post {
                    dialog?.dismiss()
                    callback(result)
                }
            }
        })
    }
}
