package com.lansanex.yiboapp.modle.vipcenter

import com.lansanex.yiboapp.data.LotteryData

/**
 * A lottery type of the kept lottery type list.
 */
class LotteryTypeBean(lottery: LotteryData) {
    val code: String? = lottery.code
    val name: String? = lottery.name
    val lotVersion: Int? = lottery.lotVersion
    val lotteryIcon: String? = lottery.lotteryIcon
    val sortNo: Int = lottery.sortNo
}
