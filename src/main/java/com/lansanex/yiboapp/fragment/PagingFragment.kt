package com.lansanex.yiboapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import com.lansanex.yiboapp.databinding.FragmentPagingBinding

/**
 * A page listing paged data: its list, swipe to refresh, and an empty view.
 */
abstract class PagingFragment : Fragment() {

    lateinit var binding: FragmentPagingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPagingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs for as long as the page's view lives: the place to feed the list.
     */
    abstract suspend fun onPagingFragmentLaunch(fragment: PagingFragment)

    /**
     * The spinner follows the refresh; the empty view shows when a finished refresh found nothing.
     */
    fun onLoadStateChanged(fragment: PagingFragment, loadState: CombinedLoadStates) {
        fragment.binding.swipeRefreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
        val list = (fragment.binding.recyclerView.adapter as ConcatAdapter).adapters.first()
        fragment.binding.empty.visibility =
            if (loadState.refresh is LoadState.NotLoading && list.itemCount == 0) View.VISIBLE else View.GONE
    }
}
