/*
 * Pages recharge coupons of one status from the server, optionally filtered by pay type. status is
 * stored in the arguments, while payType is a plain field. A Pager is collected in
 * onPagingFragmentLaunch, and its debounced load states go to the PagingFragment base through
 * onLoadStateChanged. fetchPagingData changes payType and then refreshes the adapter.
 */
package com.lansanex.yiboapp.fragment.rechargeCoupon

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lansanex.yiboapp.adapter.PagingFooterAdapter
import com.lansanex.yiboapp.adapter.RechargeCouponsPagingAdapter
import com.lansanex.yiboapp.entify.RechargeCouponsRecordBean
import com.lansanex.yiboapp.fragment.PagingFragment
import com.lansanex.yiboapp.network.ApiResult
import com.lansanex.yiboapp.network.requestApi

class RechargeCouponPagingFragment(
    var payType: Int? = null,
    status: Int = 0
): PagingFragment() {

    // Kept in the arguments, so a page that the system restores lists its own status again.
    val status: Int // 1待充值 2已使用 3已过期
        get() = requireArguments().getInt("status")

    init {
        // Writes the constructor status into the arguments, which the status getter reads back.
        arguments = bundleOf("status" to status)
    }

    private var isRefresh = false
    private val pagingAdapter = RechargeCouponsPagingAdapter()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh reloads from page 1 with the current payType.
        binding.swipeRefreshLayout.setOnRefreshListener { pagingAdapter.refresh() }
        binding.recyclerView.adapter = pagingAdapter.withLoadStateFooter(
            PagingFooterAdapter("符合筛选的充值优惠券已加载完毕")
        )
        fetchPagingData(payType)
        // 加载页面状态
        lifecycleScope.launch {  launch { onPagingFragmentLaunch(this@RechargeCouponPagingFragment) }
            // Only load states that stay unchanged for 300 ms are reported, so brief in-between
            // states are skipped.
            pagingAdapter.loadStateFlow.debounce(300).collectLatest { loadState ->
                onLoadStateChanged(this@RechargeCouponPagingFragment, loadState)
            }
        }
    }



    /**
     * Feeds the list from the server; each refresh makes a new source, which reads payType anew.
     */
    override suspend fun onPagingFragmentLaunch(fragment: PagingFragment) {
        Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE)) {
            // Captured once per source, so a load already running keeps the old filter and a new
            // payType applies only to the next source.
            val payType = payType
            object : PagingSource<Int, RechargeCouponsRecordBean>() {
                /**
                 * With no refresh key, every refresh restarts at page 1.
                 */
                override fun getRefreshKey(state: PagingState<Int, RechargeCouponsRecordBean>): Int? = null

                override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RechargeCouponsRecordBean> {
                    // Page numbers start at 1; the first load has no key.
                    val page = params.key ?: 1
                    // With total 45 and page size 20, page 1 gives next key 2 (20 < 45) and page 2
                    // gives 3 (40 < 45); on page 3, 60 is not below 45, so there is no next key
                    // and loading ends.
                    return when (val reply = requestApi { getRechargeCouponsRecordsPage(payType, status, page, PAGE_SIZE) }) {
                        is ApiResult.Success -> LoadResult.Page(
                            reply.responseBody.content.rows,
                            if (page > 1) page - 1 else null,
                            if (page * PAGE_SIZE < reply.responseBody.content.total) page + 1 else null
                        )
                        is ApiResult.Error -> LoadResult.Error(reply.exception)
                    }
                }
            }
        }.flow.collectLatest(pagingAdapter::submitData)
    }

    // 请求充值优惠券数据
    fun fetchPagingData(payType: Int?) {
        // Stores the filter before refreshing, so the new source made by the refresh reads it.
        this.payType = payType
        isRefresh = true
        pagingAdapter.refresh()
    }

    companion object {
        /**
         * Used both as the Paging page size and as the request size, so the page and total
         * arithmetic match what the server returns.
         */
        private const val PAGE_SIZE = 20
    }
}
