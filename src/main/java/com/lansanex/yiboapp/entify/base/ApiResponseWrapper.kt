/*
 * Implements ApiResponse as a data class that gives every status field a default and adds a typed
 * content payload.
 */
package com.lansanex.yiboapp.entify.base

data class ApiResponseWrapper<T : Any>(
    override val success: Boolean = false,
    override val msg: String = "",
    override val code: Int = 0,
    override val accessToken: String = "",
    val content: T = Any() as T,
) : ApiResponse {
    fun isSuccess(): Boolean = success
}
