/*
 * Builds the game lobby screen. It downloads the full game list, falls back to the CacheRepository
 * copy when the request fails, and turns the result into category tabs: a TabLayout paired with a
 * ViewPager2 whose pages are built by the inner pager adapter. Data flows from
 * fetchAllGameDataFromServer or fetchAllGameDataFromBackup into afterFetchLotteryData, which
 * stores the lottery entry list and updates the float menu. It then reaches
 * processGameCategoryData, which picks the visible categories, and initGameCategoryTab, which
 * builds the tabs. initView sets binding, sysConfig and isOffLottery, and those callbacks read
 * them, so it has to run before any result arrives. EventBus registration from initData and the
 * CompositeDisposable are both released in onDestroyView.
 */
package com.lansanex.yiboapp.ui

import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ToastUtils
import com.example.anuo.immodule.eventbus.RefreshFloatMenuEvent
import com.example.anuo.immodule.utils.SysConfig
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.simon.base.BaseFragment
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.data.CacheRepository
import com.lansanex.yiboapp.data.LotteryData
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.databinding.FragmentGameLobbyBinding
import com.lansanex.yiboapp.databinding.ItemGameLobbyCategoryTabBinding
import com.lansanex.yiboapp.entify.SavedGameData
import com.lansanex.yiboapp.enummodle.GameCategory
import com.lansanex.yiboapp.extensions.TAG
import com.lansanex.yiboapp.extensions.isOff
import com.lansanex.yiboapp.extensions.isOn
import com.lansanex.yiboapp.extensions.isV1
import com.lansanex.yiboapp.extensions.isV1V2
import com.lansanex.yiboapp.extensions.isV2
import com.lansanex.yiboapp.extensions.onScroll
import com.lansanex.yiboapp.helper.AppHelper
import com.lansanex.yiboapp.helper.AppThemeHelper
import com.lansanex.yiboapp.modle.vipcenter.LotteryTypeBean
import com.lansanex.yiboapp.network.ApiParams
import com.lansanex.yiboapp.network.HttpUtil
import com.lansanex.yiboapp.utils.DialogUtil
import com.lansanex.yiboapp.utils.Mytools
import com.lansanex.yiboapp.utils.Utils
import com.lansanex.yiboapp.view.LobbyHeaderView
import com.lansanex.yiboapp.view.dialog.notice.NoticeDialog
import com.lansanex.yiboapp.view.pullextend.UsualGameAdapter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GameLobbyFragment : BaseFragment() {

    /**
     * Bound in initView from contentView; any member that touches it before initView, such as
     * updateOnlineCount, throws because the property is lateinit.
     */
    private lateinit var binding: FragmentGameLobbyBinding

    /**
     * Parsed config read by category selection, tab titles, lottery version choice and the pager
     * adapter's page type.
     */
    private lateinit var sysConfig: SysConfig

    private lateinit var yiboPreference: YiboPreference
    private lateinit var usualGameAdapter: UsualGameAdapter

    /**
     * Read by the pull-to-refresh rule in initView and to skip all lottery tab changes in
     * processGameCategoryData.
     */
    private var isOffLottery: Boolean = false

    /**
     * Holds the backup cache subscription so it can be disposed when fresh server data arrives or
     * the view is destroyed.
     */
    private val disposable = CompositeDisposable()

    /**
     * initView passes the value held at that moment to the header view, so bindHeaderEventDelegate
     * must be called before initView; a later call never reaches the header.
     */
    private var lobbyHeaderDelegate: LobbyHeaderView.LobbyHeaderDelegate? = null

    override fun setContentViewRes(): Int = R.layout.fragment_game_lobby

    override fun initView() {
        yiboPreference = YiboPreference.instance(requireContext())
        sysConfig = UsualMethod.getConfigFromJson(requireContext())
        isOffLottery = Mytools.isOFFLottery(requireContext())
        val isShowAddGame = Mytools.isShowAddUsualGame(requireContext())
        binding = FragmentGameLobbyBinding.bind(contentView)
        binding.lobbyHeaderView.bindDelegate(lobbyHeaderDelegate)
        binding.lobbyHeaderView.bindMoreArrowDelegate(::initMoreArrow)
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0), lottery
        // is not off and the usual-game row is shown; isShowAddGame is read once, so later config
        // changes do not affect this rule.
        binding.appbarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            binding.root.isPullRefreshEnabled = verticalOffset == 0 && isOffLottery.not() && isShowAddGame
        }
        with(binding.usualGameHeader) {
            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this@GameLobbyFragment.usualGameAdapter = UsualGameAdapter(requireContext())
            recyclerView.adapter = this@GameLobbyFragment.usualGameAdapter
        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        fetchAllGameDataFromServer()
        fetchFloatImagesInfo()
    }

    override fun initListener() {

    }

    private fun fetchAllGameDataFromServer() {
        // all_games
        HttpUtil.get(
            requireContext(),
            "/native/all_games.do",
            null,
            false,
            getString(R.string.sync_caizhong_ing)
        ) { result ->
            if (result.isSuccess) {
                // Disposes any backup load still pending from an earlier failure, so it cannot
                // rebuild the tabs over this fresh data.
                disposable.clear()
                yiboPreference.setToken(result.accessToken)
                val allGame = result.content
                // The raw JSON goes to CacheRepository, which the backup path loads from, and also
                // to preferences.
                CacheRepository.getInstance().saveLotteryData(requireContext(), allGame)
                yiboPreference.saveLotterys(allGame)
                val allGameDataList =
                    Gson().fromJson<List<LotteryData>>(allGame, object : TypeToken<List<LotteryData>>() {}.type)
                afterFetchLotteryData(allGame, allGameDataList)
                // Keys come from moduleCode and keep the order of first appearance;
                // processGameCategoryData looks categories up by these codes.
                val map = allGameDataList.groupBy { it.moduleCode }
                processGameCategoryData(map)
            } else {
                // A result code of 544 only opens the verify screen; no toast is shown and no
                // backup load is started.
                if (result.code == 544) {
                    UsualMethod.showVerifyActivity(context)
                } else {
                    ToastUtils.showShort("未能取得最新游戏数据")
                    // Any other failure shows a toast and rebuilds the lobby from the cached list
                    // instead.
                    fetchAllGameDataFromBackup()
                }
            }
        }
    }

    /**
     * Loads on the io scheduler and delivers on the main thread. An empty list leaves the screen
     * unchanged, so no tabs are built, and an error is only printed.
     */
    private fun fetchAllGameDataFromBackup() {
        CacheRepository.getInstance().loadLotteryData(requireContext())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<LotteryData>> {
                override fun onSubscribe(d: Disposable) {
                    disposable.add(d)
                }

                override fun onSuccess(data: List<LotteryData>) {
                    Utils.LOG(TAG, "data != null && !data.isEmpty() ==> ${data.isNotEmpty()}")
                    if (data.isNotEmpty()) {
                        // Re-serialized because afterFetchLotteryData takes both the JSON and the
                        // list, mirroring the server path.
                        val jsonData = Gson().toJson(
                            data,
                            object : TypeToken<List<LotteryData>>() {}.type
                        )
                        afterFetchLotteryData(jsonData, data)
                        val map = data.groupBy { it.moduleCode }
                        processGameCategoryData(map)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Tab order starts from mainpage_module_indexs: tokens are trimmed and kept only if the whole
     * token is a digit 1 to 9 or exactly "10". For example "3, 1, 12, 10" keeps 3, 1 and 10.
     * toMutableSet keeps insertion order and drops duplicates. Categories added later are
     * appended, while one that is already present keeps its place.
     */
    private fun processGameCategoryData(allGameDataMap: Map<Int, List<LotteryData>>) {
        val mainpageModuleCodes = sysConfig.mainpage_module_indexs
        val regex = "\\b[1-9]\\b|10".toRegex()
        val gameCategoryList = mainpageModuleCodes.split(",").map { it.trim() }
            .filter { it.matches(regex) }
            .map { GameCategory.getByLobbyCode(it) }
            .toMutableSet()

        // 彩票数据处理，包含实况彩票和官方彩票
        allGameDataMap[GameCategory.LOTTERY.moduleCode]?.let { lotteryDataList ->
            // 不是无彩票模式
            if (lotteryDataList.isEmpty() || isOffLottery) return@let

            // This only runs when lottery data exists and isOffLottery is false; otherwise any
            // lottery categories from the config stay untouched.
            when {
                // v1 只显示官方彩票
                sysConfig.lottery_version.isV1() -> {
                    gameCategoryList.add(GameCategory.LOTTERY_OFFICIAL)
                    gameCategoryList.remove(GameCategory.LOTTERY)
                }

                // v2 只显示实况彩票
                sysConfig.lottery_version.isV2() -> {
                    gameCategoryList.add(GameCategory.LOTTERY)
                    gameCategoryList.remove(GameCategory.LOTTERY_OFFICIAL)
                }

                // v1v2 同时支持
                sysConfig.lottery_version.isV1V2() -> {
                    // For v1v2 both lottery categories end up in the set, and switch_xfwf decides
                    // which one is appended first when neither came from the config.
                    if (sysConfig.switch_xfwf.isOn()) {
                        gameCategoryList.add(GameCategory.LOTTERY)
                        gameCategoryList.add(GameCategory.LOTTERY_OFFICIAL)
                    } else {
                        gameCategoryList.add(GameCategory.LOTTERY_OFFICIAL)
                        gameCategoryList.add(GameCategory.LOTTERY)
                    }
                    // 開(on)：合併實況與官方彩票 / 開(off)：實況、官方彩票分開
                    if (sysConfig.switch_optimize_mainpage_tabs.isOn()) {
                        // Merges the two lottery tabs by removing the last entry whose module code
                        // matches either category. Example: [LOTTERY_OFFICIAL, REAL] with
                        // switch_xfwf on becomes [LOTTERY_OFFICIAL, REAL, LOTTERY], then
                        // [LOTTERY_OFFICIAL, REAL]. last cannot throw here because both were just
                        // added.
                        gameCategoryList.remove(gameCategoryList.last {
                            it.moduleCode == GameCategory.LOTTERY.moduleCode
                                    || it.moduleCode == GameCategory.LOTTERY_OFFICIAL.moduleCode
                        })
                    }
                }
            }
        }

        // Each block below appends its category when the server returned data and the switch
        // allows it, and removes it when the switch is off. With the switch on but no data, a
        // category listed in the config stays and gets an empty list.
        val context = requireContext()
        // 视讯
        if (!allGameDataMap[GameCategory.REAL.moduleCode].isNullOrEmpty() && Mytools.onOrOffReal(context)) {
            gameCategoryList.add(GameCategory.REAL)
        } else if (Mytools.onOrOffReal(context).not()) {
            gameCategoryList.remove(GameCategory.REAL)
        }

        // 电子
        if (!allGameDataMap[GameCategory.ELECTRONIC.moduleCode].isNullOrEmpty() && Mytools.onOrOffDianZi(context)) {
            gameCategoryList.add(GameCategory.ELECTRONIC)
        } else if (Mytools.onOrOffDianZi(context).not()) {
            gameCategoryList.remove(GameCategory.ELECTRONIC)
        }

        // 体育
        if (!allGameDataMap[GameCategory.SPORT.moduleCode].isNullOrEmpty() && (Mytools.onOrOffSport(context) || Mytools.onOrOffSBSport(context))) {
            gameCategoryList.add(GameCategory.SPORT)
        } else if (Mytools.onOrOffSport(context).not() && Mytools.onOrOffSBSport(context).not()) {
            gameCategoryList.remove(GameCategory.SPORT)
        }

        // 棋牌
        if (!allGameDataMap[GameCategory.CHESSBOARD.moduleCode].isNullOrEmpty() && Mytools.onOrOffQipai(context) && Mytools.isLobbyShowChessboard(context)) {
            gameCategoryList.add(GameCategory.CHESSBOARD)
        } else if (Mytools.onOrOffQipai(context).not() || Mytools.isLobbyShowChessboard(context).not()) {
            gameCategoryList.remove(GameCategory.CHESSBOARD)
        }

        // 红包
        if (!allGameDataMap[GameCategory.RED_PACKET.moduleCode].isNullOrEmpty() && Mytools.onOrOffRedPacket(context)) {
            gameCategoryList.add(GameCategory.RED_PACKET)
        } else if (Mytools.onOrOffRedPacket(context).not()) {
            gameCategoryList.remove(GameCategory.RED_PACKET)
        }

        // 电竞
        if (!allGameDataMap[GameCategory.ESPORT.moduleCode].isNullOrEmpty() && Mytools.onOrOffEsport(context)) {
            gameCategoryList.add(GameCategory.ESPORT)
        } else if (Mytools.onOrOffEsport(context).not()) {
            gameCategoryList.remove(GameCategory.ESPORT)
        }

        // 捕鱼
        if (!allGameDataMap[GameCategory.FISHING.moduleCode].isNullOrEmpty() && Mytools.onOrOffFish(context)) {
            gameCategoryList.add(GameCategory.FISHING)
        } else if (Mytools.onOrOffFish(context).not()) {
            gameCategoryList.remove(GameCategory.FISHING)
        }

        // associateWith keeps the set's order, which becomes the tab and page order; a category
        // without server data maps to an empty list.
        val gameTabDataMap = gameCategoryList.associateWith {
            allGameDataMap[it.moduleCode] ?: emptyList()
        }
        initGameCategoryTab(LinkedHashMap(gameTabDataMap))
    }

    private fun initGameCategoryTab(gameTabDataMap: LinkedHashMap<GameCategory, List<LotteryData>>) {
        binding.categoryPager.apply {
            // Swiping is disabled, so pages change only through the tabs; offscreenPageLimit keeps
            // up to 10 pages on each side alive.
            isUserInputEnabled = false
            adapter = GameLobbyPagerAdapter(gameTabDataMap, this@GameLobbyFragment)
            offscreenPageLimit = 10
        }
        binding.categoryTab.apply {
            // More than 6 categories lets the tab row scroll in MODE_AUTO; otherwise tabs share
            // the width in MODE_FIXED. A single category hides the tab row.
            tabMode = if (gameTabDataMap.size > CATEGORY_TAB_MODE_THRESHOLD)
                TabLayout.MODE_AUTO else TabLayout.MODE_FIXED
            visibility = if (gameTabDataMap.size > 1)
                View.VISIBLE else View.GONE
        }

        // Indexes the same LinkedHashMap as the pager adapter, so each tab's label matches its
        // page.
        TabLayoutMediator(binding.categoryTab, binding.categoryPager) { tab, tabIndex ->
            val gameCategory = gameTabDataMap.toList()[tabIndex].first

            // background ripple
            tab.view.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_ripple_btn)

            // custom tab view
            ItemGameLobbyCategoryTabBinding.inflate(layoutInflater).apply {
                gameLobbyCategoryTabIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), gameCategory.iconRes)
                )
                // When the optimize switch is on, a lottery tab is titled "彩票"; the sport tab uses
                // tiyu_name_custom unless it is empty.
                gameLobbyCategoryTabTitle.text = if (sysConfig.switch_optimize_mainpage_tabs.isOn()
                    && listOf(GameCategory.LOTTERY, GameCategory.LOTTERY_OFFICIAL).contains(gameCategory)
                ) {
                    "彩票"
                } else if (gameCategory == GameCategory.SPORT) {
                    if (sysConfig.tiyu_name_custom.isNotEmpty()) sysConfig.tiyu_name_custom else gameCategory.title
                } else gameCategory.title
                tab.customView = root
            }
        }.attach()

        AppThemeHelper.applyTabTheme(binding.categoryTab)
        // The same arrow logic is also handed to the header view through bindMoreArrowDelegate in
        // initView.
        initMoreArrow(binding.categoryTab, binding.categoryTabMoreArrow)
    }

    /**
     * The arrow shows while the content's right edge lies past the visible right edge. Example:
     * with a width of 400 and a child right edge of 900, it shows at scrollX 0 and hides at
     * scrollX 500, because 900 > 900 is false. The scroll view must already have a first child.
     */
    fun initMoreArrow(horizontalScrollView: HorizontalScrollView, moreArrowView: ImageView) {
        AppThemeHelper.applyThemeColorFilter(moreArrowView)
        val childAt = horizontalScrollView.getChildAt(0)
        // Show the arrow only while tab content extends beyond the visible area
        childAt.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs on every layout pass of the content, so a change in tab count or size
                // updates the arrow before any scroll.
                moreArrowView.visibility =
                    if (childAt.right > horizontalScrollView.width + horizontalScrollView.scrollX)
                        View.VISIBLE else View.GONE
            }
        })
        horizontalScrollView.onScroll { l, _ ->
            moreArrowView.visibility = if (childAt.right > l + horizontalScrollView.width)
                View.VISIBLE else View.GONE
        }
    }

    private fun fetchFloatImagesInfo() {
        // showPage and levelId are both sent as 1.
        val params = ApiParams()
        params.put("showPage", 1)
        params.put("levelId", 1)
        // The cast requires the app bar's direct parent to be a CoordinatorLayout; any other
        // parent throws ClassCastException.
        AppHelper.fetchFloatImagesInfo(requireContext(), params, binding.appbarLayout.parent as CoordinatorLayout)
    }

    private fun refreshUsualGameData() {
        // Rebuilds the row from the stored usual games in their natural sort order, and a blank
        // SavedGameData always ends the list.
        usualGameAdapter.removeAll()
        usualGameAdapter.addAll(UsualMethod.getUsualGame(requireContext()).sorted())
        usualGameAdapter.add(SavedGameData())
        binding.usualGameHeader.recyclerView.smoothScrollToPosition(0)
    }

    private fun afterFetchLotteryData(jsonData: String, allGameDataList: List<LotteryData>) {
        cacheAllLotteryData(allGameDataList)
        // Parses the JSON again, so updateFloatMenuList gets its own list rather than the one
        // handed to cacheAllLotteryData.
        val data = Gson().fromJson<List<LotteryData>>(
            jsonData,
            object : TypeToken<List<LotteryData>>() {}.type
        )
        UsualMethod.updateFloatMenuList(requireContext(), data)
    }

    /**
     * 彩种入口数据
     */
    private fun cacheAllLotteryData(allGameDataList: List<LotteryData>) {
        // Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. Any exception
        // is only printed, and in that case nothing is saved.
        lifecycleScope.launch {
            try {
                val isOnlyV1 by lazy { sysConfig.lottery_version.isV1() }
                val isV1V2 by lazy { sysConfig.lottery_version.isV1V2() }
                val isDefaultV1 by lazy { sysConfig.switch_xfwf.isOff() }
                // v1 gives version 1; v1v2 gives 1 when switch_xfwf is off and 2 when it is on;
                // any other value gives 2.
                val lotVersion = when {
                    isOnlyV1 -> 1
                    isV1V2 -> if (isDefaultV1) 1 else 2
                    else -> 2
                }
                val lotteryList = LinkedList<LotteryTypeBean>()
                var lotteryTypeBean: LotteryTypeBean? = null
                val defLotteryIds: MutableSet<String> = LinkedHashSet()
                // The first pass keeps non-default lotteries of the chosen version. The second
                // pass covers all versions: the default code in the chosen version becomes the
                // lead entry, and any other code not yet seen is added once. Example with version
                // 2 and default A: entries A v1, A v2, B v2, C v1 give B from the first pass, then
                // A as lead and C, while A v1 and the duplicate B are skipped.
                for (lottery in allGameDataList
                    .filter { it.moduleCode == GameCategory.LOTTERY.moduleCode }
                    .flatMap { it.subData }
                    .filter { it.lotVersion == lotVersion }) {
                    if (sysConfig.default_lot_code != lottery.code) {
                        defLotteryIds.add(lottery.code)
                        lotteryList.add(LotteryTypeBean(lottery))
                    }
                }

                for (lottery in allGameDataList
                    .filter { it.moduleCode == GameCategory.LOTTERY.moduleCode }
                    .flatMap { it.subData }) {
                    if (sysConfig.default_lot_code == lottery.code
                        && lottery.lotVersion == lotVersion
                    ) {
                        defLotteryIds.add(lottery.code)
                        lotteryTypeBean = LotteryTypeBean(lottery)
                    } else if (sysConfig.default_lot_code != lottery.code
                        && defLotteryIds.add(lottery.code)
                    ) {
                        lotteryList.add(LotteryTypeBean(lottery))
                    }
                }

                // Non-default entries are ordered by sortNo from high to low, and the default
                // lottery, if found, is then placed first.
                if (lotteryList.size > 1) {
                    lotteryList.sortWith(compareByDescending { it.sortNo })
                }
                lotteryTypeBean?.let { lotteryList.addFirst(it) }

                val allGameType =
                    Gson().toJson(lotteryList, object : TypeToken<List<LotteryTypeBean>>() {}.type)

                yiboPreference.saveLotterysTypeJson(allGameType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 绑定首页头部事件
     */
    fun bindHeaderEventDelegate(delegate: LobbyHeaderView.LobbyHeaderDelegate) {
        lobbyHeaderDelegate = delegate
    }

    /**
     * 更新首页在线人数
     */
    fun updateOnlineCount(content: String) {
        // The count is shown only after this call; binding must already be bound.
        binding.onlineCountText.visibility = View.VISIBLE
        binding.onlineCountText.text = "在线人数:" + content + "人"
    }

    override fun refreshThemeColor() {
        binding.lobbyHeaderView.refreshThemeColor()
        AppThemeHelper.applyThemeColorFilter(binding.categoryTabMoreArrow)
        AppThemeHelper.applyTabTheme(binding.categoryTab)
    }

    /**
     * The usual-game row is rebuilt on every resume, but the lobby notice dialog opens only when
     * the fragment is not hidden.
     */
    override fun onResume() {
        super.onResume()
        refreshUsualGameData()
        if (isHidden.not())
            DialogUtil.showNoticeDialog(requireContext(), NoticeDialog.ShowPage.LOBBY)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            DialogUtil.showNoticeDialog(requireContext(), NoticeDialog.ShowPage.LOBBY)
        // The floating red packet is shown while the lobby is hidden and hidden while it is
        // visible, but only when the host is MainActivity.
        requireActivity().let {
            if (it is MainActivity)
                it.setFloatRedPacketVisible(hidden)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes any pending backup load and unregisters from EventBus only when registered,
        // which avoids an error if initData never ran.
        disposable.clear()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * With the default thread mode this runs on the posting thread and refreshes which float-menu
     * items the header shows.
     */
    @Subscribe
    fun onEvent(event: RefreshFloatMenuEvent) {
        // 更新悬浮菜单
        binding.lobbyHeaderView.updateVisible()
    }

    /**
     * 游戏Tab页面布局
     */
    inner class GameLobbyPagerAdapter(
        private val gameDataMap: LinkedHashMap<GameCategory, List<LotteryData>>,
        fragment: GameLobbyFragment
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return gameDataMap.size
        }

        /**
         * Lottery tabs get the two-level page only when the optimize switch is on and the version
         * is v1v2, the same case in which processGameCategoryData merged them into one tab. Both
         * page types receive the category and its list together with the root view.
         */
        override fun createFragment(position: Int): Fragment {
            val categoryEntry = gameDataMap.toList()[position]
            return if (sysConfig.switch_optimize_mainpage_tabs.isOn()
                && sysConfig.lottery_version.isV1V2()
                && listOf(GameCategory.LOTTERY, GameCategory.LOTTERY_OFFICIAL).contains(categoryEntry.first)
            ) {
                GameLobbySecondTabFragment(categoryEntry, binding.root)
            } else {
                GameLobbyListFragment(categoryEntry, binding.root)
            }
        }

    }

    /**
     * Holds the tab count above which the category tabs switch to MODE_AUTO.
     */
    companion object {
        /**
         * TabLayout的模式切换的閾值
         */
        const val CATEGORY_TAB_MODE_THRESHOLD = 6
    }
}
