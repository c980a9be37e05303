/*
 * Shows or hides the recharge coupon section under rootView, depending on the unused coupons the
 * server returns for a recharge type and pay id. A dialog's callback stores the coupon the user
 * picks and updates the labels. attachRechargeCouponId then copies that coupon's id into the order
 * parameters. refreshRechargeCoupons has to run first, and the user has to pick a coupon, before
 * anything is attached. The context must be an AppCompatActivity, because the dialog is shown
 * through its supportFragmentManager.
 */
package com.lansanex.yiboapp.delegate

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.databinding.ViewRechargeCouponsItemBinding
import com.lansanex.yiboapp.entify.RechargeCouponsRecordBean
import com.lansanex.yiboapp.fragment.rechargeCoupon.RechargeCouponDialogFragment
import com.lansanex.yiboapp.network.requestApi
import kotlinx.coroutines.launch

//处理充值相关的协议类

class RechargeDelegate(
    val context: Context,
    lifecycle: Lifecycle,
    private val rootView: View
) {
    private var selectedRechargeCoupons: RechargeCouponsRecordBean? = null
    private val lifecycleScope: LifecycleCoroutineScope = lifecycle.coroutineScope
    private var rechargeCouponsDialog: RechargeCouponDialogFragment? = null

    //刷新充值优惠列表
    fun refreshRechargeCoupons(rechargeType: RechargeType, payId: Int) {
        //进入刷新后，清除掉原信息，防止重复使用
        selectedRechargeCoupons = null
        // Because the dialog is cleared here, the null check after a successful request always
        // builds a new dialog for this refresh.
        rechargeCouponsDialog = null
        val couponsBinding = ViewRechargeCouponsItemBinding.bind(
            rootView.findViewById(R.id.recharge_coupons_layout))
        lifecycleScope.launch {
            couponsBinding.apply {
                // The button text is reset and the coupon name hidden before the request, so a
                // coupon from an earlier refresh is never shown while loading.
                rechargeCouponsBtn.text = "选择充值优惠券获取优惠"
                rechargeCouponsName.visibility = View.GONE
                // Request errors are not shown to the user; the ifError branch only hides the
                // whole coupon section.
                requestApi(isShowErrorMsg = false) {
                    rechargeCouponsRequest(rechargeType, payId)
                }.ifSuccess {
                    val rechargeCouponsRecordUnusedList =
                        it.content.rechargeCouponsRecordUnusedList
                    root.visibility =
                        if (rechargeCouponsRecordUnusedList.isNotEmpty()) View.VISIBLE else View.GONE
                    // An empty list hides the section and returns early, leaving no dialog and no
                    // click listener for this refresh.
                    if(root.visibility != View.VISIBLE)
                        return@ifSuccess

                    if (rechargeCouponsDialog == null) {
                        rechargeCouponsDialog = RechargeCouponDialogFragment {
                            //最终通知这里确定使用哪个优惠券
                            selectedRechargeCoupons = it
                            rechargeCouponsName.visibility =
                                if (it != null) View.VISIBLE else View.GONE
                            rechargeCouponsBtn.text = "选择充值优惠券获取优惠"
                            // A null pick clears the stored coupon and keeps the default button
                            // text. A non-null pick shows its name and changes the button to
                            // "更换优惠卷".
                            if (it == null) return@RechargeCouponDialogFragment
                            rechargeCouponsBtn.text = "更换优惠卷"
                            rechargeCouponsName.text = it.couponsName
                        }
                    }
                    rechargeCouponsDialog?.apply {
                        // The dialog receives the latest unused list on every successful refresh.
                        resetCouponList(rechargeCouponsRecordUnusedList)
                        couponsBinding.rechargeCouponsBtn.setOnClickListener {
                            this.show((this@RechargeDelegate.context as AppCompatActivity).supportFragmentManager, null)
                        }
                    }

                }.ifError {
                    couponsBinding.root.visibility = View.GONE
                }
            }

        }

    }

    //把用户选择的充值优惠券信息写入充值订单
    fun attachRechargeCouponId(params: HashMap<String, Any?>?) {
        params?.apply {
            selectedRechargeCoupons?.let {
                // Nothing is added when params is null or no coupon has been picked since the last
                // refresh.
                put("rechargeCouponsRecordId", it.id)
            }
        }
    }
}
