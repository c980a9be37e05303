/*
 * Each value sits under its own key in the "yibo" preferences file, and JSON entries are stored as
 * strings that callers parse. Writes use apply, so they land in memory at once and reach disk
 * later.
 */
package com.lansanex.yiboapp.data

import android.content.Context
import android.content.SharedPreferences

/**
 * What the app keeps between runs, over SharedPreferences.
 */
class YiboPreference private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("yibo", Context.MODE_PRIVATE)

    /**
     * A null token removes the key, after which getToken gives an empty string.
     */
    fun setToken(token: String?) = prefs.edit().putString("token", token).apply()

    fun getToken(): String = prefs.getString("token", null) ?: ""

    /**
     * Reads -1 until an id is stored.
     */
    var CHOOSE_ROUTE_ID: Int
        get() = prefs.getInt("choose_route_id", -1)
        set(value) = prefs.edit().putInt("choose_route_id", value).apply()

    var isLogin: Boolean
        get() = prefs.getBoolean("is_login", false)
        set(value) = prefs.edit().putBoolean("is_login", value).apply()

    fun saveLotterys(json: String?) = prefs.edit().putString("lotterys", json).apply()

    fun getLotterys(): String? = prefs.getString("lotterys", null)

    fun saveLotterysTypeJson(json: String?) = prefs.edit().putString("lotterys_type", json).apply()

    fun getLotterysTypeJson(): String? = prefs.getString("lotterys_type", null)

    fun saveConfig(json: String?) = prefs.edit().putString("config", json).apply()

    fun getConfig(): String? = prefs.getString("config", null)

    fun saveFloatMenuJson(json: String?) = prefs.edit().putString("float_menu", json).apply()

    fun getFloatMenuJson(): String? = prefs.getString("float_menu", null)

    fun saveUsualGameJson(json: String?) = prefs.edit().putString("usual_game", json).apply()

    fun getUsualGameJson(): String? = prefs.getString("usual_game", null)

    companion object {
        // Builds a new wrapper on each call; all wrappers share the same stored values, because
        // the preferences are opened by name on the application context.
        @JvmStatic
        fun instance(context: Context) = YiboPreference(context.applicationContext)
    }
}
