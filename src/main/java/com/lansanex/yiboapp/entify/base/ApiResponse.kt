/*
 * Any implementing class must supply the success flag, message, numeric code and access token.
 */
package com.lansanex.yiboapp.entify.base

/**
 * api接口默认返回数据模版
 */
interface ApiResponse {
    val success: Boolean
    val msg: String
    val code: Int
    val accessToken: String
}
