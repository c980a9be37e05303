/*
 * Lists recharge coupon records page by page, each row showing a coupon's name and its value with
 * its expiry. RechargeCouponDiff lets DiffUtil match rows by id and rebind a row only when the
 * bean's equals reports a change.
 */
package com.lansanex.yiboapp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lansanex.yiboapp.databinding.ItemRechargeCouponBinding
import com.lansanex.yiboapp.entify.RechargeCouponsRecordBean

class RechargeCouponViewHolder(val binding: ItemRechargeCouponBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(coupon: RechargeCouponsRecordBean) {
        binding.couponName.text = coupon.couponsName
        // For a couponsValue of 10 this reads ¥10, then two spaces, then 有效期至 and expireTime.
        binding.couponDetail.text = "¥${coupon.couponsValue}  有效期至 ${coupon.expireTime}"
    }

    companion object {
        /**
         * Inflates without attaching, since RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup) =
            RechargeCouponViewHolder(ItemRechargeCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}

object RechargeCouponDiff : DiffUtil.ItemCallback<RechargeCouponsRecordBean>() {
    override fun areItemsTheSame(oldItem: RechargeCouponsRecordBean, newItem: RechargeCouponsRecordBean) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RechargeCouponsRecordBean, newItem: RechargeCouponsRecordBean) =
        oldItem == newItem
}

/**
 * The recharge coupon records, page after page.
 */
class RechargeCouponsPagingAdapter : PagingDataAdapter<RechargeCouponsRecordBean, RechargeCouponViewHolder>(RechargeCouponDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RechargeCouponViewHolder.create(parent)

    override fun onBindViewHolder(holder: RechargeCouponViewHolder, position: Int) {
        // getItem is null for a placeholder, and such a row is left unbound.
        getItem(position)?.let(holder::bind)
    }
}
