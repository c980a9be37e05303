package com.lansanex.yiboapp.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.eventbus.AppThemeChangedEvent
import com.lansanex.yiboapp.fragment.rechargeCoupon.RechargeCouponRecordsFragment
import com.lansanex.yiboapp.helper.AppThemeHelper
import com.lansanex.yiboapp.network.HttpUtil
import com.lansanex.yiboapp.view.LobbyHeaderView
import org.greenrobot.eventbus.EventBus

/**
 * The start: loads the site configuration, then shows the lobby, over which the header's pages
 * open.
 */
class MainActivity : AppCompatActivity(), LobbyHeaderView.LobbyHeaderDelegate {

    lateinit var lobby: GameLobbyFragment
    private lateinit var floatRedPacket: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        // A lobby, new or restored by the system, gets the header delegate before its view is made.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment -> (fragment as? GameLobbyFragment)?.bindHeaderEventDelegate(this) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        floatRedPacket = findViewById(R.id.floatRedPacket)
        // On failure the lobby reads the configuration kept last time, or the defaults.
        HttpUtil.get(this, "/native/get_config.do", null, true, "正在加载配置...") { result ->
            if (result.isSuccess) YiboPreference.instance(this).saveConfig(result.content)
            showLobby()
        }
    }

    private fun showLobby() {
        // After a restore the lobby and the pages opened over it are already there.
        lobby = supportFragmentManager.fragments.filterIsInstance<GameLobbyFragment>().firstOrNull()
            ?: GameLobbyFragment().also { supportFragmentManager.beginTransaction().add(R.id.mainContainer, it).commitNow() }
        setFloatRedPacketVisible(lobby.isHidden)
        HttpUtil.get(this, "/native/online_count.do", null, false, "") { result ->
            if (result.isSuccess) lobby.updateOnlineCount(result.content)
        }
    }

    /**
     * Opens a page over the lobby; back returns to it.
     */
    private fun openPage(page: Fragment) {
        supportFragmentManager.beginTransaction().hide(lobby).add(R.id.mainContainer, page).addToBackStack(null).commit()
    }

    override fun onActiveClick() = openPage(ActiveFragment())

    override fun onRechargeCouponRecordsClick() = openPage(RechargeCouponRecordsFragment())

    override fun onRechargeClick() = openPage(RechargeFragment())

    override fun onRouteClick() = openPage(RouteChooseFragment())

    override fun onThemeClick() {
        AppThemeHelper.themeIndex = (AppThemeHelper.themeIndex + 1) % AppThemeHelper.themeColors.size
        EventBus.getDefault().post(AppThemeChangedEvent())
    }

    fun setFloatRedPacketVisible(visible: Boolean) {
        floatRedPacket.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
