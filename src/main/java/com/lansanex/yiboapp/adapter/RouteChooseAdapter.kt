/*
 * Fills each route row with a signal icon, delay text, name and radio button, using the route's
 * delay to pick the icon and text colour and to decide whether the row can be tapped. The radio is
 * checked when the route's id matches the id saved in YiboPreference. Taps on the row or the radio
 * pass the route and its position to the caller's onItemClick.
 */
package com.lansanex.yiboapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.databinding.ItemRouteUrlBinding
import com.lansanex.yiboapp.entify.RealDomainWraper

/**
 * 功能描述：线路列表适配器
 */
class RouteChooseAdapter(private val routeList: List<RealDomainWraper.ContentBean>,
                         private val onItemClick:(RealDomainWraper.ContentBean,Int)->Unit) :
    RecyclerView.Adapter<RouteChooseViewHolder>() {
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder, which RecyclerView only calls after
     * it has created a holder.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteChooseViewHolder {
        context = parent.context
        return RouteChooseViewHolder(ItemRouteUrlBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun onBindViewHolder(holder: RouteChooseViewHolder, position: Int) {
        val routeUrlBean = routeList[position]
        //去获取信号图标与信号颜色
        val (iconRes, colorRes) = when (routeUrlBean.delay) {
            in 1..100 -> R.drawable.signal5 to R.color.green2
            in 100..300 -> R.drawable.signal4 to R.color.green2
            in 300..500 -> R.drawable.signal3 to R.color.green2
            in 500..999 -> R.drawable.signal2 to R.color.red
            else ->  R.drawable.signal1 to R.color.gray
        }
        val route = holder.binding
        route.ivRouteSignal.setImageResource(iconRes)
        val name = routeUrlBean.name
        // A blank or null name falls back to the position, so position 2 shows "线路2".
        route.tvRouteName.text = if (name.isNullOrEmpty()) "线路$position" else routeUrlBean.name
        route.tvRouteDelay.text = if (routeUrlBean.delay in 1..999) "${routeUrlBean.delay}ms" else "--ms"
        route.tvRouteDelay.setTextColor(ContextCompat.getColor(context,colorRes))
        route.rbRouteChoose.isChecked =
            routeUrlBean.id == YiboPreference.instance(context).CHOOSE_ROUTE_ID
        listOf(route.root,route.rbRouteChoose)
            .forEach {
                it.setOnClickListener {
                    onItemClick(routeUrlBean,position)
                }
                // A route whose delay is outside 1..999 gets disabled views, so it cannot be
                // chosen even though a listener is attached.
                it.isEnabled = routeUrlBean.delay in 1..999
            }
    }

    override fun getItemCount(): Int {
        return routeList.size
    }
}
