package com.lansanex.yiboapp

import android.widget.TextView
import com.lansanex.yiboapp.ui.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : ServerTest() {

    @Test
    fun startShowsLobbyTabsBuiltFromServedGames() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = { activity.findViewById<TabLayout>(R.id.categoryTab) }
        waitFor("tabs") { tabs() != null && tabs().tabCount > 0 }
        val titles = (0 until tabs().tabCount).map {
            tabs().getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.gameLobbyCategoryTabTitle).text.toString()
        }
        assertEquals(listOf("官方", "信用", "真人", "电子", "体育", "棋牌", "红包", "电竞", "捕鱼"), titles)
    }
}
