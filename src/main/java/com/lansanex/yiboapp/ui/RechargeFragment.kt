/*
 * Loads pay channels from the server into radio buttons; tapping one records it and asks
 * RechargeDelegate to refresh coupons for that channel's pay type. Submit sends the chosen channel
 * id and the typed amount, plus whatever coupon field the delegate attaches, and shows either the
 * order number or the server's message in the result text.
 */
package com.lansanex.yiboapp.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.delegate.RechargeDelegate
import com.lansanex.yiboapp.delegate.RechargeType
import com.lansanex.yiboapp.network.ApiParams
import com.lansanex.yiboapp.network.HttpUtil

/**
 * The recharge page: the server's pay channels, the coupon row that RechargeDelegate drives, and
 * the order. Payment itself happens on the server's side.
 */
class RechargeFragment : Fragment(R.layout.fragment_recharge) {

    class PayChannel(val id: Int = 0, val name: String? = null, val payType: Int = 0)

    /**
     * Null until a channel is tapped; a submit before that sends no payId, since HttpUtil skips
     * null parameters.
     */
    private var channel: PayChannel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val delegate = RechargeDelegate(requireActivity(), viewLifecycleOwner.lifecycle, view)
        val channels = view.findViewById<RadioGroup>(R.id.payChannels)
        val result = view.findViewById<TextView>(R.id.result)
        HttpUtil.get(requireActivity(), "/native/pay_channels.do", null, true, "正在加载充值通道...") { reply ->
            if (!reply.isSuccess) {
                // A failed load leaves the group empty and shows the server's message.
                result.text = reply.msg
                return@get
            }
            Gson().fromJson<List<PayChannel>>(reply.content, object : TypeToken<List<PayChannel>>() {}.type).forEach {
                channels.addView(RadioButton(requireContext()).apply {
                    text = it.name
                    setOnClickListener { _ ->
                        channel = it
                        // Each button's listener keeps its own channel, so the latest tap decides
                        // both channel and coupon list.
                        delegate.refreshRechargeCoupons(RechargeType.fromPayType(it.payType), it.id)
                    }
                })
            }
        }
        view.findViewById<View>(R.id.submit).setOnClickListener {
            val params = ApiParams()
            params["payId"] = channel?.id
            // Sent as the field's raw text, e.g. "100".
            params["amount"] = view.findViewById<EditText>(R.id.amount).text.toString()
            // Called after payId and amount are set, so the delegate adds its coupon field to the
            // same map.
            delegate.attachRechargeCouponId(params)
            // On success the content is read as a JSON object holding orderNo.
            HttpUtil.get(requireActivity(), "/native/submit_recharge.do", params, true, "正在提交订单...") { reply ->
                result.text = if (reply.isSuccess)
                    "订单已提交：" + JsonParser.parseString(reply.content).asJsonObject.get("orderNo").asString
                else reply.msg
            }
        }
    }
}
