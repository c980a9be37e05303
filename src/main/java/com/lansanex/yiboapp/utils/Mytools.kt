/*
 * Reports the configuration's module switches, read through UsualMethod.getConfigFromJson on every
 * call, and picks a game's category badge. Switches compare with "on" or "off" ignoring case, so
 * any other value counts as neither: "1" makes onOrOffSport false and also isOFFLottery false.
 */
package com.lansanex.yiboapp.utils

import android.content.Context
import android.widget.ImageView
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.enummodle.GameCategory
import com.lansanex.yiboapp.extensions.isOff
import com.lansanex.yiboapp.extensions.isOn

/**
 * The configuration's module switches.
 */
object Mytools {

    /**
     * Called afresh for every switch check; no value is kept here.
     */
    private fun config(context: Context) = UsualMethod.getConfigFromJson(context)

    fun isOFFLottery(context: Context) = config(context).switch_lottery.isOff()

    fun isShowAddUsualGame(context: Context) = config(context).switch_add_usual_game.isOn()

    fun onOrOffReal(context: Context) = config(context).switch_real.isOn()

    fun onOrOffDianZi(context: Context) = config(context).switch_dianzi.isOn()

    fun onOrOffSport(context: Context) = config(context).switch_sport.isOn()

    fun onOrOffSBSport(context: Context) = config(context).switch_sb_sport.isOn()

    fun onOrOffQipai(context: Context) = config(context).switch_qipai.isOn()

    fun isLobbyShowChessboard(context: Context) = config(context).switch_lobby_chessboard.isOn()

    fun onOrOffRedPacket(context: Context) = config(context).switch_red_packet.isOn()

    fun onOrOffEsport(context: Context) = config(context).switch_esport.isOn()

    fun onOrOffFish(context: Context) = config(context).switch_fish.isOn()

    /**
     * The badge of a game's category: official or credit for lotteries by lotVersion.
     */
    fun applyGameCategoryCircleBadge(img: ImageView, moduleCode: Int, lotVersion: Int) {
        // Non-lottery modules map by moduleCode, with UNKNOWN when none matches; lotteries split
        // by lotVersion, e.g. 1 gives LOTTERY_OFFICIAL and 2 plain LOTTERY.
        val category = when {
            moduleCode != GameCategory.LOTTERY.moduleCode ->
                GameCategory.values().firstOrNull { it.moduleCode == moduleCode } ?: GameCategory.UNKNOWN
            lotVersion == 1 -> GameCategory.LOTTERY_OFFICIAL
            else -> GameCategory.LOTTERY
        }
        // The chosen category supplies its own icon resource.
        img.setImageResource(category.iconRes)
    }
}
