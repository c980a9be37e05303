/*
 * Shows two tabs, LOTTERY_OFFICIAL and LOTTERY, over a ViewPager2, and pairs both tabs with the
 * same full game list from the arguments. The category stored in the arguments decides only which
 * tab comes first. Tab titles come from each category's title, and tab colours are applied through
 * AppThemeHelper once the tabs are attached and again on every AppThemeChangedEvent while
 * registered.
 */
package com.lansanex.yiboapp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayoutMediator
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.data.LotteryData
import com.lansanex.yiboapp.databinding.FragmentGameLobbySecondTabBinding
import com.lansanex.yiboapp.enummodle.GameCategory
import com.lansanex.yiboapp.eventbus.AppThemeChangedEvent
import com.lansanex.yiboapp.helper.AppThemeHelper
import com.lansanex.yiboapp.view.pullextend.PullExtendLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GameLobbySecondTabFragment(
    categoryToAllLotteryList: Pair<GameCategory, List<LotteryData>> = GameCategory.LOTTERY to emptyList(),
    private val pullExtendLayout: PullExtendLayout? = null
) : Fragment() {

    // Kept in the arguments, so a page that the system restores shows its games again.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val categoryToAllLotteryList
        get() = requireArguments().getSerializable("categoryToAllLotteryList") as Pair<GameCategory, List<LotteryData>>

    /**
     * Here the name is the constructor parameter, not the getter, so the pair passed in is what
     * gets stored.
     */
    init {
        arguments = bundleOf("categoryToAllLotteryList" to categoryToAllLotteryList)
    }

    private lateinit var binding: FragmentGameLobbySecondTabBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered so the tab colours follow theme changes, until onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGameLobbySecondTabBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both entries carry the whole list. With LOTTERY passed in, the reversed order puts
        // LOTTERY at position 0 and LOTTERY_OFFICIAL at 1.
        val gameDataList = listOf(
            GameCategory.LOTTERY_OFFICIAL to categoryToAllLotteryList.second,
            GameCategory.LOTTERY to categoryToAllLotteryList.second
        ).let {
            if (categoryToAllLotteryList.first == GameCategory.LOTTERY_OFFICIAL) it else it.reversed()
        }
        binding.secondTabPager.run {
            // Swiping is off, so pages change only when a tab is selected.
            isUserInputEnabled = false
            adapter = GameLobbySecondTabAdapter(gameDataList, pullExtendLayout, this@GameLobbySecondTabFragment)
        }
        // The callback runs once per tab position and reads gameDataList by that position, so tab
        // titles line up with the pages the adapter was given.
        TabLayoutMediator(binding.secondTab, binding.secondTabPager) { tab, position ->
            //应用水波纹背景
            tab.view.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_ripple_btn)
            //设置tab名称
            tab.text = gameDataList[position].first.title
        }.attach()

        // Runs after attach, so the tabs exist when the theme is applied.
        AppThemeHelper.applyTabTheme(binding.secondTab)
    }

    @Subscribe
    fun onEvent(event: AppThemeChangedEvent) {
        AppThemeHelper.applyTabTheme(binding.secondTab)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
