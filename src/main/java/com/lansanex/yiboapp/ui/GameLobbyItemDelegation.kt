package com.lansanex.yiboapp.ui

import androidx.viewbinding.ViewBinding
import com.lansanex.yiboapp.data.LotteryData

/**
 * Fills and opens the lobby's game items for the adapters that show them.
 */
interface GameLobbyItemDelegation {
    fun applyItemView(gameData: LotteryData, binding: ViewBinding, isGroupItemView: Boolean)

    fun onItemClick(gameData: LotteryData)
}
