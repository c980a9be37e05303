/*
 * Logs each HTTP response body to Logcat without consuming it, then returns the response
 * unchanged. getResponseBodyLog buffers the whole body, unzips a copy when the header says gzip,
 * and decodes it with the declared charset or UTF-8. splitLongString then cuts the text into
 * pieces of at most 1000 characters, preferring to break just after a comma, so each log line
 * stays short.
 */
package com.lansanex.yiboapp.network

import android.util.Log
import com.lansanex.yiboapp.extensions.TAG
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlin.math.min
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.GzipSource

class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        splitLongString(getResponseBodyLog(response)).forEach { Log.d(TAG, it) }
        return response
    }

    private fun getResponseBodyLog(response: Response): String {
        val body: ResponseBody? = response.body
        if (body != null) {
            val contentLength: Long = body.contentLength()
            val source: BufferedSource = body.source()
            // The whole body is loaded into the source's buffer, and only clones of it are read,
            // so the bytes are still there for the converter downstream.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer: Buffer = source.buffer

            val contentEncoding: String? = response.headers["Content-Encoding"]
            if ("gzip".equals(contentEncoding, ignoreCase = true)) {
                GzipSource(buffer.clone()).use { gzippedResponseBody -> buffer = Buffer().apply { writeAll(gzippedResponseBody) } }
            }

            val contentType: MediaType? = body.contentType()
            val charset: Charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // Only an explicit zero length yields the placeholder; an unknown length of -1 is
            // still logged.
            if (contentLength != 0L) {
                return buffer.clone().readString(charset)
            }
        }
        return "─ No Response Body ─"
    }

    private fun splitLongString(longString: String): List<String> {
        val maxLength = 1000
        if (longString.length <= maxLength) return listOf(longString)

        val stringList = mutableListOf<String>()
        var endIndex = 0
        var startIndex = 0
        while (endIndex < longString.length) {
            endIndex = min(startIndex + maxLength, longString.length)
            // Split after the last comma in the chunk, or at the chunk end if there is none
            var commaIndex: Int = longString.lastIndexOf(',', endIndex - 1)
            if (commaIndex == -1 || commaIndex < startIndex) {
                commaIndex = endIndex - 1
            }
            val splitIndex = commaIndex + 1
            stringList.add(longString.substring(startIndex, splitIndex))
            startIndex = splitIndex
        }
        if (startIndex < longString.length) stringList.add(longString.substring(startIndex))
        return stringList
    }

}
