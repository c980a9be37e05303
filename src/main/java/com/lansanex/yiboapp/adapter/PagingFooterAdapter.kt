/*
 * Shows one centred TextView under a paged list: a loading text, an error text that retries when
 * tapped, or endText once paging has ended. The retry finds its PagingDataAdapter through the
 * ConcatAdapter set on the RecyclerView, so the footer only works when joined to one, for example
 * by withLoadStateFooter.
 */
package com.lansanex.yiboapp.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list's footer: loading, an error that retries when tapped, and endText once all is loaded.
 */
class PagingFooterAdapter(private val endText: String) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    /**
     * NotLoading before the end, for example between pages, shows no footer; loading, an error and
     * the end each show it.
     */
    override fun displayLoadStateAsItem(loadState: LoadState) =
        loadState !is LoadState.NotLoading || loadState.endOfPaginationReached

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(24, 24, 24, 24)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        (holder.itemView as TextView).text = when (loadState) {
            is LoadState.Loading -> "加载中..."
            is LoadState.Error -> "加载失败，点击重试"
            else -> endText
        }
        // Cleared outside Error, so a reused holder stops retrying once its state changes.
        holder.itemView.setOnClickListener(if (loadState is LoadState.Error) { view ->
            // The paging adapter this footer was joined to retries its failed load.
            ((view.parent as RecyclerView).adapter as ConcatAdapter).adapters
                .filterIsInstance<PagingDataAdapter<*, *>>().forEach { it.retry() }
        } else null)
    }
}
