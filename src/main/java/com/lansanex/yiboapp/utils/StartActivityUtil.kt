package com.lansanex.yiboapp.utils

import android.content.Context
import com.lansanex.yiboapp.data.LotteryData
import com.lansanex.yiboapp.ui.StandInActivity

object StartActivityUtil {

    /**
     * Opens a lottery's betting screen, which is outside this part of the app (a stand-in).
     */
    fun startTouzhuActivity(context: Context, lottery: LotteryData) {
        StandInActivity.start(context, StandInActivity::class.java, lottery.name)
    }
}
