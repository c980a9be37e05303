package com.lansanex.yiboapp.data

object Urls {
    /**
     * The server's address: this machine unless the "yibo.base_url" property names another; a
     * chosen route replaces it.
     */
    @JvmField
    var BASE_URL: String = System.getProperty("yibo.base_url") ?: "http://localhost:8080"
}
