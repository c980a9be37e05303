/*
 * Hosts the coupon record screen. Status tabs sit over a ViewPager2 with one paging page per
 * status, plus a row of pay-type filter buttons. A click on an unselected button highlights it and
 * sends the button's tag, as payType, to every paging page held by childFragmentManager. All pages
 * start unfiltered.
 */
package com.lansanex.yiboapp.fragment.rechargeCoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.databinding.FragmentRechargeCouponRecordsBinding
import com.lansanex.yiboapp.extensions.attach
import com.lansanex.yiboapp.helper.AppThemeHelper
import android.widget.TextView

class RechargeCouponRecordsFragment: Fragment() {
    private lateinit var binding: FragmentRechargeCouponRecordsBinding


    // 二级导航
    private val statusList = listOf("待充值" to 1, "已使用" to 2, "已过期" to 3)
    // 三级导航
    private var selectedTypeIndex = 0   // 存储当前选中的索引位置
    /**
     * Order matches selectedTypeIndex, so index 0, the all-types button, is selected at start.
     */
    private lateinit var typeBtnList: List<TextView>
    /**
     * Pages are built once and returned by createFragment. After a restore the pager shows the
     * pages the system rebuilt instead, so filter clicks go to the pages of childFragmentManager.
     */
    private val fragmentList = statusList.map{
        // Each page gets its status code from the pair and starts with no pay-type filter.
        RechargeCouponPagingFragment(payType = null, status = it.second)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRechargeCouponRecordsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        typeBtnList = listOf(
            binding.allRechargeType,
            binding.onlineRechargeType,
            binding.fastRechargeType,
            binding.bankRechargeType
        )
        typeBtnList.forEachIndexed { index, view ->
            view.setOnClickListener {
                // Clicking the button already selected does nothing, so no reload happens.
                if (selectedTypeIndex != index) {
                    // 更新选中项并刷新文本颜色
                    selectedTypeIndex = index
                    updateTypeTabView()
                    // The tag holds the pay type; a missing or empty tag means no filter (null),
                    // while a tag "2" filters by 2.
                    val clickPayType = it.tag?.toString() ?: ""
                    // Every page is refreshed, not just the visible one, so all status tabs share
                    // one filter.
                    childFragmentManager.fragments.filterIsInstance<RechargeCouponPagingFragment>().forEach { fragment -> fragment.fetchPagingData(if (clickPayType.isEmpty()) null else clickPayType.toInt()) }
                }
            }
        }
        updateTypeTabView()

        // A limit equal to the page count keeps every page created and attached, so each one is
        // present to receive filter clicks.
        binding.viewPager.offscreenPageLimit = statusList.size
        binding.viewPager.adapter = object : FragmentStateAdapter(this@RechargeCouponRecordsFragment) {
            override fun getItemCount(): Int = statusList.size
            // Returns the prebuilt instances instead of making new ones.
            override fun createFragment(position: Int) : RechargeCouponPagingFragment = fragmentList[position]
        }
        binding.tabLayout.attach(binding.viewPager) { tab, position -> tab.text = statusList[position].first }
    }

    private fun updateTypeTabView() {
        typeBtnList.forEachIndexed { index, view ->
            view.isSelected = selectedTypeIndex == index
            // The selected button swaps the two colors: main-colored text on a top-bar-text
            // background, and the reverse for the others.
            view.setTextColor(AppThemeHelper.getColor(if (view.isSelected) R.color.color_main else R.color.color_txt_topbar))
            view.setBackgroundColor(AppThemeHelper.getColor(if (view.isSelected) R.color.color_txt_topbar else R.color.color_main))
        }
    }


}
