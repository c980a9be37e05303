/*
 * Tests how the lobby builds its tabs from config and served games. Covered are the lottery
 * version choosing the lottery tab, the merged lottery tab and its GameLobbySecondTabFragment
 * surviving recreation, module switches and ordering, the cache fallback when the game fetch
 * fails, response code 544 opening verification, and the stored order of lottery types.
 */
package com.lansanex.yiboapp

import com.google.gson.JsonParser
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.ui.GameLobbyListFragment
import com.lansanex.yiboapp.ui.GameLobbySecondTabFragment
import com.lansanex.yiboapp.ui.MainActivity
import com.lansanex.yiboapp.ui.StandInActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LobbyTest : ServerTest() {

    private val modules = listOf("真人", "电子", "体育", "棋牌", "红包", "电竞", "捕鱼")

    @Test
    fun lotteryVersionsChooseTheLotteryTabs() {
        config("lottery_version" to "V1")
        assertEquals(listOf("官方") + modules, startApp().tabTitles())
        config("lottery_version" to "V2")
        assertEquals(listOf("信用") + modules, startApp().tabTitles())
        // Version V1V2 with the tab switch on merges both lottery tabs into one tab, which is
        // hosted by a GameLobbySecondTabFragment.
        config("lottery_version" to "V1V2", "switch_optimize_mainpage_tabs" to "on")
        val merged = startApp()
        assertEquals(listOf("彩票") + modules, merged.tabTitles())
        waitFor("the second tab page") {
            merged.lobby.childFragmentManager.fragments.any { it is GameLobbySecondTabFragment }
        }
    }

    @Test
    fun mergedLotteryTabIsRecreatedWithItsGamesAndLetGo() {
        config("lottery_version" to "V1V2", "switch_optimize_mainpage_tabs" to "on")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until a second-tab fragment has a list page holding at least one game, then
        // returns that fragment.
        val secondTab = { activity: MainActivity ->
            var tab: GameLobbySecondTabFragment? = null
            waitFor("the second tab's games") {
                tab = activity.lobby.childFragmentManager.fragments.filterIsInstance<GameLobbySecondTabFragment>().firstOrNull()
                tab?.childFragmentManager?.fragments?.filterIsInstance<GameLobbyListFragment>()
                    ?.any { it.binding.gameLobbyListRecycleView.adapter?.itemCount ?: 0 > 0 } == true
            }
            tab!!
        }
        val first = secondTab(startApp(controller.get()))
        val recreated = startApp(controller.recreate().get())
        assertEquals(listOf("彩票") + modules, recreated.tabTitles())
        secondTab(recreated)
        // After recreation the old second-tab fragment must no longer be registered on EventBus.
        assertFalse(EventBus.getDefault().isRegistered(first))
    }

    @Test
    fun switchedOffModuleHasNoTab() {
        config("switch_real" to "off", "mainpage_module_indexs" to "4,3,1")
        // The expected order is written as the reordered list with 真人 removed, so switching one
        // module off drops only its tab and leaves the order of the others as given.
        assertEquals(listOf("电子", "真人", "官方", "信用", "体育", "棋牌", "红包", "电竞", "捕鱼").minus("真人"), startApp().tabTitles())
    }

    @Test
    fun failedFetchFallsBackToTheCachedGames() {
        // The first start caches the games. The second start fails with 500, still shows all 9
        // tabs from that cache, and toasts the failure.
        startApp()
        server.failures["/native/all_games.do"] = 500
        assertEquals(9, startApp().tabs()!!.tabCount)
        assertEquals("未能取得最新游戏数据", latestToast())
    }

    @Test
    fun verificationCodeOpensTheVerificationInsteadOfTheCache() {
        startApp()
        // Code 544 opens the verification screen instead, and the cache is not used, so the lobby
        // has 0 tabs.
        server.failures["/native/all_games.do"] = 544
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = activity.nextStarted()
        assertEquals(StandInActivity::class.java.name, intent.component!!.className)
        assertEquals("安全验证", intent.getStringExtra(StandInActivity.EXTRA_TITLE))
        assertEquals(0, activity.tabs()!!.tabCount)
    }

    @Test
    fun lotteryTypesKeepTheDefaultFirstThenBySortNo() {
        startApp()
        val preference = YiboPreference.instance(RuntimeEnvironment.getApplication())
        waitFor("the lottery types") { preference.getLotterysTypeJson() != null }
        val codes = JsonParser.parseString(preference.getLotterysTypeJson()).asJsonArray.map { it.asJsonObject["code"].asString }
        // The lottery code that is kept first stays ahead; the rest are expected in sortNo order.
        assertEquals(listOf("CQSSC", "BJSC", "XYFT", "FFC"), codes)
    }
}
