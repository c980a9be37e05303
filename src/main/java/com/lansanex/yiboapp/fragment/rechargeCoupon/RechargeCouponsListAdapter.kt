/*
 * Lists recharge coupons and keeps the single selected coupon on the adapter itself. Binding
 * compares each item with uiSelectedCoupon to pick the theme or plain background and the text
 * colour. A click toggles that field, then reports the new value, or null, through onSelect.
 * Callers may also set uiSelectedCoupon directly to preselect or clear a coupon without a
 * callback.
 */
package com.lansanex.yiboapp.fragment.rechargeCoupon

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.adapter.RechargeCouponDiff
import com.lansanex.yiboapp.adapter.RechargeCouponViewHolder
import com.lansanex.yiboapp.entify.RechargeCouponsRecordBean
import com.lansanex.yiboapp.helper.AppThemeHelper

/**
 * The coupons of the recharge dialog. Tapping one stages it, tapping it again clears it; each
 * change is reported to onSelect.
 */
class RechargeCouponsListAdapter(private val onSelect: (RechargeCouponsRecordBean?) -> Unit) :
    ListAdapter<RechargeCouponsRecordBean, RechargeCouponViewHolder>(RechargeCouponDiff) {

    var uiSelectedCoupon: RechargeCouponsRecordBean? = null
        set(value) {
            field = value
            // Every row is redrawn because both the previously and the newly selected rows change
            // colour, and their positions are not tracked.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RechargeCouponViewHolder.create(parent)

    override fun onBindViewHolder(holder: RechargeCouponViewHolder, position: Int) {
        val coupon = getItem(position)
        holder.bind(coupon)
        // Data-class equality: a coupon from a refreshed list with the same fields still counts as
        // selected.
        val isSelected = coupon == uiSelectedCoupon
        holder.itemView.setBackgroundColor(if (isSelected) AppThemeHelper.getThemeColor() else 0)
        holder.binding.couponName.setTextColor(AppThemeHelper.getColor(if (isSelected) R.color.color_txt_topbar else R.color.gray))
        holder.itemView.setOnClickListener {
            // isSelected was captured at bind time; it stays current because each change rebinds
            // every row.
            uiSelectedCoupon = if (isSelected) null else coupon
            onSelect(uiSelectedCoupon)
        }
    }
}
