/*
 * Holds SavedGameData items that are shown as padded TextViews. An item equal to a SavedGameData
 * built with no arguments is drawn as the add entry, and tapping it opens a picker of the cached
 * games. The pick is written to preferences ahead of the stored usual games and is inserted at
 * adapter position 0. removeAll, addAll and add change the list and notify the RecyclerView.
 */
package com.lansanex.yiboapp.view.pullextend

import android.app.AlertDialog
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.entify.SavedGameData

/**
 * The usual games above the lobby; the empty entry lets the user pick a lobby game to keep.
 */
class UsualGameAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<SavedGameData>()

    fun removeAll() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<SavedGameData>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun add(game: SavedGameData) {
        items.add(game)
        // Only the new last position is notified, so rows that are already bound are not rebound.
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val game = items[position]
        // The add entry is found by equality with a default SavedGameData, not by its position, so
        // it can be at any index.
        val isAddEntry = game == SavedGameData()
        (holder.itemView as TextView).text = if (isAddEntry) "+ 添加" else game.name
        // Setting null for the other rows matters because holders are recycled; without it, a
        // holder that once showed the add entry would still open the picker.
        holder.itemView.setOnClickListener(if (isAddEntry) { _ -> pickGame() } else null)
    }

    private fun pickGame() {
        // A cached game that has subData contributes its sub-games instead of itself; one without
        // subData is listed as it is.
        val games = UsualMethod.getCachedGames(context).flatMap { it.subData ?: listOf(it) }
        AlertDialog.Builder(context)
            .setTitle("添加常用游戏")
            .setItems(games.map { it.name }.toTypedArray()) { _, which ->
                val game = games[which]
                val saved = SavedGameData(game.name, game.code, game.moduleCode, System.currentTimeMillis())
                // The new game goes first in the stored JSON, ahead of the games already saved, so
                // the preference keeps the newest entry at its head.
                YiboPreference.instance(context).saveUsualGameJson(Gson().toJson(listOf(saved) + UsualMethod.getUsualGame(context)))
                items.add(0, saved)
                // Inserting at 0 puts the pick above the existing rows, including the add entry,
                // without rebinding the rest.
                notifyItemInserted(0)
            }
            .show()
    }
}
