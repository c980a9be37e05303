package com.lansanex.yiboapp.network

import com.lansanex.yiboapp.entify.base.ApiResponse

/**
 * 密封类封装请求数据
 *
 * Success：请求成功，返回请求数据
 * Error：请求失败，返回 Exception
 */
sealed class ApiResult<out T: ApiResponse> {
    data class Success<out T: ApiResponse>(val responseBody: T) : ApiResult<T>()
    /**
     * Because T is declared out, an Error typed with Nothing can stand in for ApiResult of any T.
     */
    data class Error(val exception: Exception) : ApiResult<Nothing>()

    /**
     * Success fluent 回调
     */
    inline fun ifSuccess(block: (T) -> Unit): ApiResult<T> {
        if (this is Success) {
            block(responseBody)
        }
        /**
         * Returning the same instance lets ifError be chained right after ifSuccess.
         */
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
