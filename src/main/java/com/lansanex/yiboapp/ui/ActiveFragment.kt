/*
 * Loads the promotion list from the server into an ActiveAdapter and reloads it on
 * pull-to-refresh. initView creates the binding and adapter that the loading and display methods
 * use, so it has to run before them. Each response either fills the list or shows the empty view.
 */
package com.lansanex.yiboapp.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.simon.base.BaseFragment
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.databinding.ActiveRecyclerviewBinding
import com.lansanex.yiboapp.entify.ActiveResult
import com.lansanex.yiboapp.network.HttpUtil

class ActiveFragment : BaseFragment() {
    lateinit var binding: ActiveRecyclerviewBinding
    lateinit var adapter: ActiveAdapter

    override fun initView() {
        binding = ActiveRecyclerviewBinding.bind(contentView)
        adapter = ActiveAdapter()
        binding.recyclerView.apply  {
            layoutManager = LinearLayoutManager(act)
            adapter = this@ActiveFragment.adapter
        }
    }

    override fun initListener() {
        binding.swipeRefreshLayout.apply {
            isEnabled = true
            setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4)
            setOnRefreshListener {
                // A pull-to-refresh request skips the loading dialog because the swipe indicator
                // already shows progress.
                getActiveData(false)
            }
        }
    }

    override fun initData() {
        // The first load shows a loading dialog.
        getActiveData(true)
    }


    /**
     * 获取优惠活动数据
     */
    private fun getActiveData(showDialog: Boolean) {
        HttpUtil.get(act, "/native/active_info.do", null, showDialog, "正在努力加载中...") {
            if (it.isSuccess) {
                // A null parse result is treated the same as an empty list.
                val data = Gson().fromJson<List<ActiveResult>>(it.content, object : TypeToken<List<ActiveResult>?>() {}.type)
                if (data.isNullOrEmpty()) {
                    showActive(false)
                    ToastUtils.showShort("暂无数据")
                } else {
                    adapter.setDataList(data)
                    adapter.notifyDataSetChanged()
                    showActive(true)
                }
            } else {
                showActive(false)
                ToastUtils.showShort(act.getString(R.string.get_record_fail))
            }
            // This runs in every branch, so the spinner stops whether the request succeeded or
            // failed.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * 是否显示优惠活动数据
     */
    private fun showActive(isShow: Boolean) {
        binding.apply {
            // The empty view and the list take opposite visibilities, so only one of them shows.
            empty.visibility = if (isShow) {View.GONE} else {View.VISIBLE}
            swipeRefreshLayout.visibility = if (isShow) {View.VISIBLE} else {View.GONE}
        }
    }

    override fun setContentViewRes(): Int {
        return R.layout.active_recyclerview
    }
}
