package com.lansanex.yiboapp.entify

/**
 * A promotion; overTime is its end in epoch milliseconds.
 */
data class ActiveResult(
    val title: String? = null,
    val overTime: Long = 0,
    val content: String? = null,
    val titleImgUrl: String? = null,
    val isShowContent: Boolean = false
)
