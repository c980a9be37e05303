package com.lansanex.yiboapp.data

import android.content.Context
import android.webkit.CookieManager
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.anuo.immodule.eventbus.RefreshFloatMenuEvent
import com.example.anuo.immodule.utils.SysConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.entify.SavedGameData
import com.lansanex.yiboapp.extensions.transformValidUrl
import com.lansanex.yiboapp.network.HttpUtil
import com.lansanex.yiboapp.ui.StandInActivity
import com.lansanex.yiboapp.ui.WebViewActivity
import org.greenrobot.eventbus.EventBus

object UsualMethod {

    private val gameListType = object : TypeToken<List<LotteryData>>() {}.type

    /**
     * The kept site configuration, or the defaults when none was kept.
     */
    fun getConfigFromJson(context: Context): SysConfig =
        YiboPreference.instance(context).getConfig()?.let { Gson().fromJson(it, SysConfig::class.java) } ?: SysConfig()

    /**
     * The image's full URL: a relative one is taken from the server.
     */
    fun getGlide(context: Context, url: String?): String? = url?.transformValidUrl()

    /**
     * Code 544: the server asks for a verification, which happens outside this part of the app.
     */
    fun showVerifyActivity(context: Context?) {
        context?.let { StandInActivity.start(it, StandInActivity::class.java, "安全验证") }
    }

    /**
     * Keeps the lotteries that the lobby header offers, then tells the header.
     */
    fun updateFloatMenuList(context: Context, list: List<LotteryData>) {
        val lotteries = list.filter { it.moduleCode == 3 }.flatMap { it.subData ?: listOf(it) }
        YiboPreference.instance(context).saveFloatMenuJson(Gson().toJson(lotteries))
        EventBus.getDefault().post(RefreshFloatMenuEvent())
    }

    fun getFloatMenuList(context: Context): List<LotteryData> =
        YiboPreference.instance(context).getFloatMenuJson()?.let { Gson().fromJson(it, gameListType) } ?: emptyList()

    fun getUsualGame(context: Context): List<SavedGameData> =
        YiboPreference.instance(context).getUsualGameJson()
            ?.let { Gson().fromJson(it, object : TypeToken<List<SavedGameData>>() {}.type) } ?: emptyList()

    /**
     * The lobby's games as last fetched, or none.
     */
    fun getCachedGames(context: Context): List<LotteryData> =
        YiboPreference.instance(context).getLotterys()?.let { Gson().fromJson(it, gameListType) } ?: emptyList()

    /**
     * A hot game (module 10) stands for a game of another module: its own entry among the cached
     * games, else the game itself.
     */
    fun findHotGameOriginData(context: Context, game: LotteryData): LotteryData {
        if (game.moduleCode != 10) return game
        return getCachedGames(context).flatMap { listOf(it) + (it.subData ?: emptyList()) }
            .firstOrNull { it.moduleCode != 10 && it.code == game.code && it.name == game.name } ?: game
    }

    /**
     * A lottery's icon: its own lotteryIcon, else the server's icon for its code.
     */
    fun updateLocImage(context: Context, img: ImageView, code: String?, lotteryIcon: String?) {
        val url = if (lotteryIcon.isNullOrEmpty()) "/lotteryicon/$code.png" else lotteryIcon
        updateLocImageWithUrl(context, img, url, R.drawable.guanfang)
    }

    fun updateLocImageWithUrl(context: Context, img: ImageView, url: String?, placeholder: Int) {
        val request = Glide.with(context).load(getGlide(context, url))
        (if (placeholder != 0) request.placeholder(placeholder) else request).into(img)
    }

    /**
     * Signing in happens outside this part of the app: its stand-in marks the session logged in.
     */
    fun loginWhenSessionInvalid(context: Context) {
        StandInActivity.start(context, StandInActivity::class.java, "登录", login = true)
    }

    /**
     * Hands the session token to the WebView for this address.
     */
    fun syncCookie(context: Context, url: String) {
        CookieManager.getInstance().apply {
            setCookie(url, "SESSION=" + YiboPreference.instance(context).getToken())
            flush()
        }
    }

    /**
     * Asks the server for the game's address and opens it.
     */
    fun forwardGame(context: Context, title: String, name: String?, forwardUrl: String?) {
        HttpUtil.get(context, forwardUrl ?: "", null, true, "正在进入游戏...") { result ->
            if (result.isSuccess) {
                val url = JsonParser.parseString(result.content).asJsonObject.get("url").asString
                WebViewActivity.createIntent(context, title.ifEmpty { name ?: "" }, url, "", null)
            } else {
                ToastUtils.showShort(result.msg.ifEmpty { "进入游戏失败" })
            }
        }
    }
}
