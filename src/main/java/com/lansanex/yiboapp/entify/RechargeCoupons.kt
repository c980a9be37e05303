package com.lansanex.yiboapp.entify

/**
 * A recharge coupon; status 1 待充值, 2 已使用, 3 已过期.
 */
data class RechargeCouponsRecordBean(
    val id: Int = 0,
    val couponsName: String = "",
    val payType: Int = 0,
    val status: Int = 0,
    val couponsValue: String = "",
    val expireTime: String = ""
)

data class RechargeCouponsRecordUnusedList(
    val rechargeCouponsRecordUnusedList: List<RechargeCouponsRecordBean> = emptyList()
)

/**
 * One page of records, total counting every record the filter finds.
 */
data class RechargeCouponsRecordList(
    val rows: List<RechargeCouponsRecordBean> = emptyList(),
    val total: Int = 0,
    val pageNumber: Int = 1,
    val pageSize: Int = 20
)
