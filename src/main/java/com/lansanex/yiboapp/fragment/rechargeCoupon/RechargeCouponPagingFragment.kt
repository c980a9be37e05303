package com.lansanex.yiboapp.fragment.rechargeCoupon

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import com.lansanex.yiboapp.adapter.PagingFooterAdapter
import com.lansanex.yiboapp.adapter.RechargeCouponsPagingAdapter
import com.lansanex.yiboapp.fragment.PagingFragment

/**
 * status is fixed per page. payType changes with the filter, and null means no pay-type filter.
 */
class RechargeCouponPagingFragment(
    var payType: Int?,
    val status: Int // 1待充值 2已使用 3已过期
): PagingFragment() {

    private var isRefresh = false
    private val pagingAdapter = RechargeCouponsPagingAdapter()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefreshListener { pagingAdapter.refresh() }
        binding.recyclerView.adapter = pagingAdapter.withLoadStateFooter(
            PagingFooterAdapter("符合筛选的充值优惠券已加载完毕")
        )
        // The first load uses the constructor's payType.
        fetchPagingData(payType)
        // 加载页面状态
        lifecycleScope.launch {  launch { onPagingFragmentLaunch(this@RechargeCouponPagingFragment) }
            // The 300 ms debounce lets only the last of a quick burst of load states through.
            // collectLatest drops handling of a superseded state.
            pagingAdapter.loadStateFlow.debounce(300).collectLatest { loadState ->
                onLoadStateChanged(this@RechargeCouponPagingFragment, loadState)
            }
        }
    }



    // 请求充值优惠券数据
    fun fetchPagingData(payType: Int?) {
        this.payType = payType
        isRefresh = true
        pagingAdapter.refresh()
    }

}
