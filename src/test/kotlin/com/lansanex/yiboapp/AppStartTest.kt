/*
 * Checks that starting the app against the test server builds the nine lobby tabs, in this exact
 * order, from the games the server returns.
 */
package com.lansanex.yiboapp

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : ServerTest() {

    @Test
    fun startShowsLobbyTabsBuiltFromServedGames() {
        assertEquals(listOf("官方", "信用", "真人", "电子", "体育", "棋牌", "红包", "电竞", "捕鱼"), startApp().tabTitles())
    }
}
