/*
 * Ties each lobby code string to a game category that carries a module number, a display title and
 * an icon drawable. Lookups by lobby code use a map built once from all entries.
 */
package com.lansanex.yiboapp.enummodle

import com.lansanex.yiboapp.R

/**
 *  定义应用中可用的游戏类型枚举
 */
enum class GameCategory(val LobbyCode: String, val moduleCode:Int, val title:String, val iconRes: Int){
    UNKNOWN("0", -1,"游戏", R.drawable.hot),
    /**
     * LOTTERY_OFFICIAL and LOTTERY share module code 3, so moduleCode alone does not identify one
     * category.
     */
    LOTTERY_OFFICIAL("1",3,"官方",R.drawable.guanfang),
    LOTTERY("2", 3, "信用", R.drawable.xinyong),
    REAL("3",1, "真人", R.drawable.turus),
    ELECTRONIC("4",2, "电子", R.drawable.eletronic),
    SPORT("5",0, "体育", R.drawable.sports),
    CHESSBOARD("6", 4, "棋牌", R.drawable.poker),
    RED_PACKET("7",5, "红包", R.drawable.red_b),
    ESPORT("8",6, "电竞", R.drawable.esport_icon),
    FISHING("9",7, "捕鱼", R.drawable.fishing),
    HOT("10", 10,"热门", R.drawable.hot),;
    companion object{
        private val codeMap = values().associateBy { it.LobbyCode }
        fun getByLobbyCode(code: String):GameCategory {
            // An unlisted code, such as "11", yields UNKNOWN rather than null.
            return codeMap[code] ?: UNKNOWN
        }
    }
}
