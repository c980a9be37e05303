/*
 * Pager adapter that builds one GameLobbyListFragment per category and game-list pair, in list
 * order, each given the same PullExtendLayout.
 */
package com.lansanex.yiboapp.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lansanex.yiboapp.data.LotteryData
import com.lansanex.yiboapp.enummodle.GameCategory
import com.lansanex.yiboapp.view.pullextend.PullExtendLayout

/**
 * The official and credit lottery pages of the merged lottery tab.
 */
class GameLobbySecondTabAdapter(
    private val list: List<Pair<GameCategory, List<LotteryData>>>,
    private val pullExtendLayout: PullExtendLayout?,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = list.size

    /**
     * A new fragment on every call, since FragmentStateAdapter may ask again after a page was
     * destroyed.
     */
    override fun createFragment(position: Int): Fragment = GameLobbyListFragment(list[position], pullExtendLayout)
}
