package com.lansanex.yiboapp.delegate

import com.lansanex.yiboapp.network.ApiService

/**
 * The pay types of the recharge channels; the records page's filter buttons carry the same
 * numbers in their tags.
 */
enum class RechargeType(val payType: Int) {
    ONLINE(1),
    FAST(2),
    BANK(3);

    companion object {
        fun fromPayType(payType: Int): RechargeType = values().first { it.payType == payType }
    }
}

suspend fun ApiService.rechargeCouponsRequest(rechargeType: RechargeType, payId: Int) =
    getRechargeCouponsUnusedList(rechargeType.payType, payId)
