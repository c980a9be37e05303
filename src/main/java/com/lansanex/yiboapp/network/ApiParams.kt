package com.lansanex.yiboapp.network

/**
 * Query parameters of a request.
 */
class ApiParams : HashMap<String, Any?>()
