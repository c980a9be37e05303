/*
 * Lists the games of one category in a RecyclerView and opens the chosen game when an item is
 * tapped. The category and the full game list travel through the fragment arguments.
 * filterCurrentCategoryGame narrows and orders them, and onViewCreated picks a layout manager and
 * one of two adapters from SysConfig. Both adapters call back into applyItemView to fill each item
 * and into onItemClick to handle taps, so sysConfig is loaded in onViewCreated before the adapter
 * is attached. EventBus registration lasts from onCreate to onDestroy, so a theme change can
 * restyle the grouped adapter.
 */
package com.lansanex.yiboapp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.example.anuo.immodule.utils.SysConfig
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.adapter.GameLobbyItemStyle
import com.lansanex.yiboapp.adapter.GameLobbyListAdapter
import com.lansanex.yiboapp.adapter.GameLobbyListGroupAdapter
import com.lansanex.yiboapp.custom.CustomChessDialog
import com.lansanex.yiboapp.data.LotteryData
import com.lansanex.yiboapp.data.Urls
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.databinding.FragmentGameLobbyListBinding
import com.lansanex.yiboapp.databinding.ItemGameLobbyGridBinding
import com.lansanex.yiboapp.databinding.ItemGameLobbyGridSubBinding
import com.lansanex.yiboapp.databinding.ItemGameLobbyListBinding
import com.lansanex.yiboapp.enummodle.GameCategory
import com.lansanex.yiboapp.eventbus.AppThemeChangedEvent
import com.lansanex.yiboapp.extensions.isDjTy
import com.lansanex.yiboapp.extensions.isOff
import com.lansanex.yiboapp.extensions.isOn
import com.lansanex.yiboapp.utils.Mytools
import com.lansanex.yiboapp.utils.StartActivityUtil
import com.lansanex.yiboapp.view.pullextend.PullExtendLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Shows the games of one category. Built with no values it shows the LOTTERY category with an
 * empty list. The category in the pair decides how filterCurrentCategoryGame narrows the list.
 */
class GameLobbyListFragment(
    categoryToAllGameData: Pair<GameCategory, List<LotteryData>> = GameCategory.LOTTERY to emptyList(),
    private val pullExtendLayout: PullExtendLayout? = null
) : Fragment(),
    GameLobbyItemDelegation {

    // Kept in the arguments, so a page that the system restores shows its games again.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val categoryToAllGameData
        get() = requireArguments().getSerializable("categoryToAllGameData") as Pair<GameCategory, List<LotteryData>>

    /**
     * Inside init the name refers to the constructor parameter, not the getter above, so the pair
     * passed in is the value that gets stored. It is stored under the same key the getter reads.
     */
    init {
        arguments = bundleOf("categoryToAllGameData" to categoryToAllGameData)
    }

    /**
     * Assigned in onCreateView and replaced each time the view is created again.
     */
    lateinit var binding: FragmentGameLobbyListBinding
    /**
     * Loaded in onViewCreated and read by applyItemView and onItemClick, which the adapters call
     * only after it is attached there.
     */
    lateinit var sysConfig: SysConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the subscription outlives view recreation and
        // lasts as long as the fragment.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGameLobbyListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sysConfig = UsualMethod.getConfigFromJson(requireContext())
        // A null mainPageVersion counts as not isDjTy.
        val djTy = sysConfig.mainPageVersion?.isDjTy() ?: false
        binding.gameLobbyListRecycleView.run {
            setmPullExtendLayout(pullExtendLayout)
            setHasFixedSize(true)
            // Style "1" or isDjTy gives one vertical column, and any other style code gives a
            // 3-column grid. Taken with the adapter choice below, "1" without isDjTy gives a
            // linear list of grouped rows of three. "2" gives a grid of single items, isDjTy gives
            // a divided single-column list, and any other code gives a grid holding grouped rows.
            layoutManager = if (sysConfig.native_style_code == "1" || djTy) {
                if (djTy) {
                    // Only isDjTy lists get divider lines between items.
                    addItemDecoration(
                        DividerItemDecoration(
                            requireContext(),
                            DividerItemDecoration.VERTICAL
                        )
                    )
                }
                LinearLayoutManager(requireContext())
            } else {
                GridLayoutManager(requireContext(), 3)
            }
            // GameLobbyListAdapter gets one entry per game. A game with subData is replaced by its
            // sub-games, so an empty subData list yields nothing while a null one keeps the game
            // itself, and the flat result is sorted again by lotVersion. Otherwise
            // GameLobbyListGroupAdapter gets rows of three, so 7 games become rows of 3, 3 and 1.
            adapter = when {
                // 展示九宫格风格
                sysConfig.native_style_code == "2" || djTy ->
                    GameLobbyListAdapter(
                        impl = this@GameLobbyListFragment,
                        viewType = if (djTy) GameLobbyItemStyle.List else GameLobbyItemStyle.Grid,
                        sourceList = filterCurrentCategoryGame().flatMap { it.subData ?: listOf(it) }
                            .sortedByDescending { it.lotVersion },
                    )
                // 展示圆角风格
                else ->
                    GameLobbyListGroupAdapter(
                        impl = this@GameLobbyListFragment,
                        sourceList = filterCurrentCategoryGame().chunked(3),
                    )
            }
        }
    }

    /**
     * Narrows the list for the two lottery categories and orders the result by lotVersion, highest
     * first. Under LOTTERY_OFFICIAL and LOTTERY, games are grouped by lotVersion with null counted
     * as 1, and group 1 or group 2 is kept. For example A(1), B(2), C(null) gives [A, C] under
     * LOTTERY_OFFICIAL and [B] under LOTTERY. Any other category keeps every game.
     */
    private fun filterCurrentCategoryGame(): List<LotteryData> {
        return (
                (if (categoryToAllGameData.first == GameCategory.LOTTERY_OFFICIAL || categoryToAllGameData.first == GameCategory.LOTTERY) {
                    val map = categoryToAllGameData.second.groupBy { it.lotVersion ?: 1 }

                    val reqVersion =
                        when (categoryToAllGameData.first) {
                            GameCategory.LOTTERY_OFFICIAL -> 1
                            GameCategory.LOTTERY -> 2
                            else -> 1 // 未知视为官方
                        }

                    // If no game has the wanted version, the whole list is shown rather than an
                    // empty page.
                    map[reqVersion] ?: categoryToAllGameData.second
                } else {
                    categoryToAllGameData.second
                })
                .onEach { game ->
                    // 数值大的在左侧
                    game.subData?.takeIf {
                        // Sub-lists holding one game or none are left alone. Larger ones are
                        // sorted in place, so the LotteryData objects from the arguments keep this
                        // order afterwards.
                        it.size > 1
                    }?.sortByDescending {
                        it.lotVersion//官方是1系列彩 新彩是2系列彩 门户综合模式1
                    }
                }
            ).sortedByDescending {
                it.lotVersion//官方是1系列彩 新彩是2系列彩 门户综合模式1
            }

    }

    /**
     * Fills one item view for a game and is called by both adapters. The three known item binding
     * types expose the same name, img and indictor views, and any other binding throws
     * IllegalArgumentException. What is shown comes from the record that findHotGameOriginData
     * returns, not directly from gameData.
     */
    override fun applyItemView(
        gameData: LotteryData,
        binding: ViewBinding,
        isGroupItemView: Boolean
    ) {
        val name: TextView
        val img: ImageView
        val indictor: ImageView
        when (binding) {
            is ItemGameLobbyGridBinding -> {
                name = binding.name
                img = binding.img
                indictor = binding.indictor
            }

            is ItemGameLobbyGridSubBinding -> {
                name = binding.name
                img = binding.img
                indictor = binding.indictor
            }

            is ItemGameLobbyListBinding -> {
                name = binding.name
                img = binding.img
                indictor = binding.indictor
            }

            else -> throw IllegalArgumentException()
        }

        // When on, every item shows a circle badge set from its module code and lotVersion.
        val isHomeConfig =
            sysConfig.game_item_circle_little_badge_switch.isOn()
        // When off, lottery items hide their name.
        val isLottery =
            sysConfig.lottery_show_mode_switch.isOn()
        val hotGameEntity = UsualMethod.findHotGameOriginData(requireContext(), gameData)
        // Lottery icons come from local codes, other modules from imgUrl or a built-in drawable.
        when (hotGameEntity.moduleCode) {
            GameCategory.LOTTERY.moduleCode -> {
                // 彩票
                name.visibility = if (isLottery) View.VISIBLE else View.GONE
                // code_v2 replaces code only for grouped items in style "1" with
                // use_new_lottery_groud_icons on and a non-null code_v2. Every other case uses
                // code.
                UsualMethod.updateLocImage(
                    requireContext(),
                    img,
                    if (
                        isGroupItemView &&
                        sysConfig.native_style_code == "1" &&
                        sysConfig.use_new_lottery_groud_icons.isOn()
                        && hotGameEntity.code_v2 != null
                    ) {
                        // 展示模式是圆角 且使用新的彩票icon
                        hotGameEntity.code_v2
                    } else {
                        hotGameEntity.code
                    },
                    hotGameEntity.lotteryIcon
                )
            }

            else -> {
                // A null imgUrl and an empty one are handled alike.
                if (hotGameEntity.imgUrl.isNullOrEmpty()) {
                    // With no imgUrl, a built-in drawable is chosen by moduleCode. Every code
                    // other than sport and live games gets icon_game.
                    img.setBackgroundResource(
                        when (hotGameEntity.moduleCode) {
                            GameCategory.SPORT.moduleCode -> R.drawable.icon_ft
                            GameCategory.REAL.moduleCode -> R.drawable.icon_real
                            else -> R.drawable.icon_game
                        }
                    )
                } else {
                    UsualMethod.updateLocImageWithUrl(
                        requireContext(),
                        img,
                        hotGameEntity.imgUrl,
                        0
                    )
                }
            }
        }
        // The name text is set even when the view was hidden above for lotteries.
        name.text = hotGameEntity.name
        indictor.run {
            visibility = if (isHomeConfig) View.VISIBLE else View.GONE
            // The badge is applied only while visible, and a null lotVersion counts as 1, as in
            // filterCurrentCategoryGame.
            if (isHomeConfig) {
                Mytools.applyGameCategoryCircleBadge(
                    this,
                    hotGameEntity.moduleCode,
                    hotGameEntity.lotVersion ?: 1
                )
            }
        }
    }

    /**
     * Routes a tap. A user who isn't logged in is sent to login and nothing else happens. Lottery
     * games open the betting screen. Other modules branch on isListGame: 0 opens a red packet page
     * or forwards to the game, 1 opens a game list, 2 opens the sport screen, and any other value
     * does nothing.
     */
    override fun onItemClick(gameData: LotteryData) {
        val context = requireContext()
        if (!YiboPreference.instance(context).isLogin) {
            UsualMethod.loginWhenSessionInvalid(context)
            return
        }
        // With third_auto_exchange off, games marked isPopFrame open the balance transfer dialog
        // instead of the game. This applies to isListGame 0 (outside red packets) and 1 only.
        val autoExchange = sysConfig.third_auto_exchange
        val hotGameEntity = UsualMethod.findHotGameOriginData(context, gameData)
        when (hotGameEntity.moduleCode) {
            GameCategory.LOTTERY.moduleCode -> {
                StartActivityUtil.startTouzhuActivity(
                    context,
                    hotGameEntity
                )
            }
            else -> when (hotGameEntity.isListGame) {
                // Red packets open in a web view at BASE_URL plus forwardUrl, with cookies synced
                // for that same URL first, and they skip the transfer dialog check.
                0 -> if (hotGameEntity.moduleCode == GameCategory.RED_PACKET.moduleCode) {
                    UsualMethod.syncCookie(
                        context,
                        Urls.BASE_URL + hotGameEntity.forwardUrl
                    )
                    WebViewActivity.createIntent(
                        context,
                        "",
                        Urls.BASE_URL + hotGameEntity.forwardUrl,
                        "",
                        hotGameEntity.czCode
                    )
                } else {
                    // Both conditions must hold for the dialog. With auto exchange on, or
                    // isPopFrame false, the game is forwarded directly.
                    if (autoExchange.isOff() && hotGameEntity.isPopFrame) {
                        balanceTransferDialog(hotGameEntity)
                    } else {
                        UsualMethod.forwardGame(
                            context,
                            "",
                            hotGameEntity.name,
                            hotGameEntity.forwardUrl
                        )
                    }
                }

                1 -> {
                    if (autoExchange.isOff() && hotGameEntity.isPopFrame) {
                        balanceTransferDialog(hotGameEntity)
                    } else {
                        GameListActivity.createIntent(
                            context,
                            hotGameEntity.name,
                            hotGameEntity.czCode
                        )
                    }
                }

                // Sport lists open without the transfer dialog check.
                2 -> {
                    NewSportActivity.createIntent(
                        context,
                        hotGameEntity.name,
                        hotGameEntity.czCode
                    )
                }
            }
        }
    }

    /**
     * Touches outside the dialog don't close it.
     */
    private fun balanceTransferDialog(data: LotteryData) {
        CustomChessDialog(requireContext(), data).setOutsideTouchedCanceled(false).initDialog().show()
    }

    /**
     * Only the grouped adapter is restyled. as? leaves pages using GameLobbyListAdapter untouched.
     */
    @Subscribe
    fun onEvent(event: AppThemeChangedEvent) {
        (binding.gameLobbyListRecycleView.adapter as? GameLobbyListGroupAdapter)?.apply {
            applySubGameLayoutThemeBackground()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
