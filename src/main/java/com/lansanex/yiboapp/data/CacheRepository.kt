/*
 * A single shared instance keeps the games JSON in all_games.json under the app's files directory.
 * Saving writes at once, while loading parses later inside a Single.
 */
package com.lansanex.yiboapp.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import java.io.File

/**
 * Keeps the last games JSON in a file, the lobby's fallback when the server cannot be reached.
 */
class CacheRepository private constructor() {

    private fun file(context: Context) = File(context.filesDir, "all_games.json")

    fun saveLotteryData(context: Context, json: String) {
        file(context).writeText(json)
    }

    /**
     * Runs on subscription, on the subscriber's thread; a missing file, or JSON that parses to
     * null, gives an empty list.
     */
    fun loadLotteryData(context: Context): Single<List<LotteryData>> = Single.fromCallable {
        val file = file(context)
        if (!file.exists()) emptyList()
        else Gson().fromJson<List<LotteryData>>(file.readText(), object : TypeToken<List<LotteryData>>() {}.type)
            ?: emptyList()
    }

    companion object {
        private val instance = CacheRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
