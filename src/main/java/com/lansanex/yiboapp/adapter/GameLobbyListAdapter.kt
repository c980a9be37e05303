/*
 * Two RecyclerView adapters show lobby games and leave each item's content and tap handling to a
 * shared GameLobbyItemDelegation. GameLobbyListAdapter gives every game its own holder, with one
 * grid or list binding. GameLobbyListGroupAdapter lays out rows of three equal cells and binds up
 * to three games per row. Both keep their bindings in GameLobbyItemViewHolder, so the delegation
 * gets a ViewBinding whichever layout is in use.
 */
package com.lansanex.yiboapp.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lansanex.yiboapp.data.LotteryData
import com.lansanex.yiboapp.databinding.ItemGameLobbyGridBinding
import com.lansanex.yiboapp.databinding.ItemGameLobbyGridSubBinding
import com.lansanex.yiboapp.databinding.ItemGameLobbyListBinding
import com.lansanex.yiboapp.helper.AppThemeHelper
import com.lansanex.yiboapp.ui.GameLobbyItemDelegation

enum class GameLobbyItemStyle { List, Grid }

/**
 * bindings are in column order, one for a flat item and three for a grouped row; root becomes
 * itemView.
 */
class GameLobbyItemViewHolder(val bindings: List<ViewBinding>, root: View) : RecyclerView.ViewHolder(root)

/**
 * A flat list of games, each item a grid cell or a list row.
 */
class GameLobbyListAdapter(
    private val impl: GameLobbyItemDelegation,
    private val viewType: GameLobbyItemStyle,
    private val sourceList: List<LotteryData>
) : RecyclerView.Adapter<GameLobbyItemViewHolder>() {

    override fun getItemCount() = sourceList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameLobbyItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The adapter's style picks the layout and the viewType parameter is ignored; since
        // getItemViewType is not overridden, every row shares one view type.
        val binding = if (this.viewType == GameLobbyItemStyle.Grid)
            ItemGameLobbyGridBinding.inflate(inflater, parent, false) else ItemGameLobbyListBinding.inflate(inflater, parent, false)
        return GameLobbyItemViewHolder(listOf(binding), binding.root)
    }

    override fun onBindViewHolder(holder: GameLobbyItemViewHolder, position: Int) {
        val game = sourceList[position]
        // The third argument is false here and true for the grouped cells of
        // GameLobbyListGroupAdapter.
        impl.applyItemView(game, holder.bindings[0], false)
        holder.itemView.setOnClickListener { impl.onItemClick(game) }
    }
}

/**
 * Rows of up to three games, each game in a cell outlined in the theme colour.
 */
class GameLobbyListGroupAdapter(
    private val impl: GameLobbyItemDelegation,
    private val sourceList: List<List<LotteryData>>
) : RecyclerView.Adapter<GameLobbyItemViewHolder>() {

    override fun getItemCount() = sourceList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameLobbyItemViewHolder {
        val row = LinearLayout(parent.context)
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Zero width with weight 1 splits the row into equal thirds, whatever the row's count of
        // games.
        val cells = List(3) {
            ItemGameLobbyGridSubBinding.inflate(LayoutInflater.from(parent.context), row, false).also {
                row.addView(it.root, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        return GameLobbyItemViewHolder(cells, row)
    }

    override fun onBindViewHolder(holder: GameLobbyItemViewHolder, position: Int) {
        val games = sourceList[position]
        holder.bindings.forEachIndexed { index, binding ->
            val game = games.getOrNull(index)
            // INVISIBLE keeps an empty cell's third of the width. For example, a last row of two
            // games shows cells 0 and 1 and leaves cell 2 blank but still sized.
            binding.root.visibility = if (game == null) View.INVISIBLE else View.VISIBLE
            if (game == null) return@forEachIndexed
            impl.applyItemView(game, binding, true)
            // The outline is rebuilt on every bind from the theme colour read at that moment.
            binding.root.background = GradientDrawable().apply {
                cornerRadius = 16f
                setStroke(2, AppThemeHelper.getThemeColor())
            }
            binding.root.setOnClickListener { impl.onItemClick(game) }
        }
    }

    /**
     * Outlines the cells again in the current theme colour.
     */
    fun applySubGameLayoutThemeBackground() {
        // A full rebind rebuilds each cell's outline with the current AppThemeHelper colour.
        notifyDataSetChanged()
    }
}
