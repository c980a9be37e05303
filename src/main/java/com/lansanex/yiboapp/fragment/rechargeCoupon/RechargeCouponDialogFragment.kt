/*
 * Shows recharge coupons in a dialog and reports the one the user confirms. The list arrives
 * through resetCouponList. A tap in the list only changes the adapter's uiSelectedCoupon and the
 * count hint, while selectedCoupon changes only when confirm is pressed. Close puts the adapter's
 * choice back to the confirmed one. onStart sizes the window and keeps it hidden until its
 * measured height is known.
 */
package com.lansanex.yiboapp.fragment.rechargeCoupon

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import com.lansanex.yiboapp.adapter.PagingFooterAdapter
import com.lansanex.yiboapp.databinding.DialogRechargeCouponBinding
import com.lansanex.yiboapp.entify.RechargeCouponsRecordBean
import com.lansanex.yiboapp.helper.AppThemeHelper

/**
 * onSelectCoupon receives the confirmed coupon, or null when nothing is chosen; the default does
 * nothing.
 */
class RechargeCouponDialogFragment(val onSelectCoupon: ((RechargeCouponsRecordBean?) -> Unit) = {}) :
    DialogFragment() {

    private lateinit var binding: DialogRechargeCouponBinding

    // 提交dialog选择
    private var selectedCoupon: RechargeCouponsRecordBean? = null
    // Kept so onStart can find the position of selectedCoupon and scroll to it.
    private var couponList: List<RechargeCouponsRecordBean> = emptyList()
    // The callback only refreshes the count hint for the tapped coupon; selectedCoupon is left
    // unchanged until confirm.
    private val rechargeCouponsAdapter = RechargeCouponsListAdapter { updateSelectedCouponHint(it) }

    init {
        // Back press is blocked as well, so the dialog leaves only through the close or confirm
        // buttons.
        isCancelable = false  // 点击对话框外面不关闭
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without a parent, using the fragment's own layoutInflater rather than the given
        // one.
        binding = DialogRechargeCouponBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the last confirmed coupon, so a reopened dialog starts from that choice.
        updateSelectedCouponHint(selectedCoupon)
        binding.title.setBackgroundColor(AppThemeHelper.getThemeColor())
        binding.confirmBtn.setCardBackgroundColor(AppThemeHelper.getThemeColor())
        binding.closeBtn.setOnClickListener {
            // Drops an unconfirmed tap by resetting the adapter's choice to the last confirmed
            // coupon.
            rechargeCouponsAdapter.uiSelectedCoupon = selectedCoupon
            dismiss()
        }
        // The footer is fixed at end-of-list (NotLoading with endOfPaginationReached true), so it
        // always shows the "all listed" message.
        binding.recyclerView.adapter = ConcatAdapter(
            rechargeCouponsAdapter,
            PagingFooterAdapter("符合指定通道的充值优惠券都已列出").apply { loadState = LoadState.NotLoading(true) }
        )
        binding.confirmBtn.setOnClickListener {
            // Only here does a tapped coupon become the confirmed one passed to onSelectCoupon.
            selectedCoupon = rechargeCouponsAdapter.uiSelectedCoupon
            onSelectCoupon(selectedCoupon)
            dismiss()
        }
    }



    override fun onStart() {
        super.onStart()
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()  // 设置宽度为屏幕宽度的90%
        val maxHeight: Int = (resources.displayMetrics.heightPixels * 0.70).toInt()  // 设置高度为屏幕高度的70%
        dialog?.window?.decorView?.apply {  // 避免高度跳变视图一开始不可见
            visibility = View.INVISIBLE
        }?.also { decorView ->
            dialog?.window?.apply {  // window 设置确保自定义宽度生效
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Starts with WRAP_CONTENT so the content can be measured before the height cap is
                // applied.
                setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            // Runs after layout so decorView.height is real; with a 2000 px screen, maxHeight is
            // 1400, so content measuring 1600 is cut to 1400 and content of 1200 keeps wrapping.
            decorView.post {
                if (decorView.height > maxHeight) {
                    dialog?.window?.setLayout(width, maxHeight)
                }
                // 定位到之前已选中
                binding.recyclerView.scrollToPosition(selectedCoupon?.let { couponList.indexOf(it) } ?: 0)
                // Shown only after any resize, so the user never sees the height jump.
                decorView.visibility = View.VISIBLE
            }
        }
    }


    // Replaces the list and clears both the confirmed coupon and, once the adapter has applied the
    // new list, its tapped coupon.
    @SuppressLint("NotifyDataSetChanged")
    fun resetCouponList(list: List<RechargeCouponsRecordBean>) {
        couponList = list
        selectedCoupon = null
        rechargeCouponsAdapter.submitList(list) {
            rechargeCouponsAdapter.uiSelectedCoupon = null
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedCouponHint(dialogSelectedCoupon: RechargeCouponsRecordBean?) {
        // Only one coupon can be selected, so the count is 0 or 1.
        val selectedCount = if (dialogSelectedCoupon != null) 1 else 0
        binding.selectedHint.text = SpannableStringBuilder().apply{
            append("已选择")
            append(" $selectedCount ", ForegroundColorSpan(Color.RED), SPAN_EXCLUSIVE_EXCLUSIVE)
            // For "已选择 1 " (length 6) the digit is at index 4, so bold covers 4 to 6, inside the
            // red span that starts at the space at 3; the text appended next gets neither style.
            setSpan(StyleSpan(Typeface.BOLD), indexOf("$selectedCount"), length, SPAN_EXCLUSIVE_EXCLUSIVE)
            append("张充值优惠券")
        }
    }

}
