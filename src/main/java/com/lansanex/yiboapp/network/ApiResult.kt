/*
 * Runs a suspend call against a Retrofit service and folds every outcome into ApiResult, where
 * Success carries the parsed body and Error carries an exception. requestApi gets the service for
 * the given base URL, stores any non-empty access token from a successful response, and shows a
 * short toast for failures unless isShowErrorMsg is false. Callers then chain ifSuccess and
 * ifError; each runs its block only for the matching case and returns the same result.
 */
package com.lansanex.yiboapp.network

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.app.YiboApplication
import com.lansanex.yiboapp.data.Urls
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.entify.base.ApiResponse
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import retrofit2.Response

/**
 * 密封类封装请求数据
 *
 * Success：请求成功，返回请求数据
 * Error：请求失败，返回 Exception
 */
sealed class ApiResult<out T: ApiResponse> {
    data class Success<out T: ApiResponse>(val responseBody: T) : ApiResult<T>()
    /**
     * Error is typed ApiResult<Nothing>, so with the out variance it can stand in for a failure of
     * any response type.
     */
    data class Error(val exception: Exception) : ApiResult<Nothing>()

    /**
     * Success fluent 回调
     */
    inline fun ifSuccess(block: (T) -> Unit): ApiResult<T> {
        if (this is Success) {
            block(responseBody)
        }
        return this
    }

    /**
     * Error fluent 回调
     */
    inline fun ifError(block: (Exception) -> Unit): ApiResult<T> {
        if (this is Error) {
            block(exception)
        }
        return this
    }
}

/**
 * 网络请求
 *
 * 设备和网络状态校验, 捕获异常和错误提示
 */
suspend fun <T: ApiResponse> requestApi(
    baseUrl: String = Urls.BASE_URL,
    isShowErrorMsg: Boolean = true,
    response: suspend ApiService.() -> Response<T>
): ApiResult<T> {
    return try {
        val apiService = RetrofitClient.getApiService(baseUrl)
        val networkResponse = apiService.response()
        // A null body is thrown, so it goes through the catch block below and is reported like a
        // connection failure.
        val responseBody = networkResponse.body() ?: throw Exception("无法取得回应")
        if (networkResponse.isSuccessful) {
            // 更新token
            if (responseBody.accessToken.isNotEmpty()) {
                YiboPreference.instance(YiboApplication.getAppContext()).setToken(responseBody.accessToken)
            }
            ApiResult.Success(responseBody)
        } else {
            if (isShowErrorMsg) {
                ToastUtils.showShort(responseBody.msg)
            }
            ApiResult.Error(Exception(responseBody.msg))
        }
    } catch (e: Exception) {
        // A cancelled caller stops here rather than handling an error.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Connectivity is checked only after the failure, so an offline device gets the
        // network-invalid toast instead of the exception text.
        if (!NetworkUtils.isConnected()) {
            if (isShowErrorMsg) {
                ToastUtils.showShort(R.string.network_invalid)
            }
        } else {
            val message: String? = e.message
            // No toast for an exception without a message, but an Error is still returned.
            if (message != null && isShowErrorMsg) {
                // A timeout is matched either by type or by "timeout" in the message, so a timeout
                // raised as another exception type still gets the timeout toast.
                val errorMsg = if (e is SocketTimeoutException || message.contains("timeout")) {
                    "连线逾时"
                } else {
                    "连线失败：${e.message}"
                }
                ToastUtils.showShort(errorMsg)
            }
        }
        ApiResult.Error(e)
    }
}
