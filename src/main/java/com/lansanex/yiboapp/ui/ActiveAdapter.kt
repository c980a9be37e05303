/*
 * Shows promotion entries in a RecyclerView, each with an image, an HTML-rendered body and, if
 * switched on in the app config, a title and an end date. onCreateViewHolder captures the context
 * and config flags that onBindViewHolder and its click handler later read. Callers replace the
 * data through setDataList and must notify the adapter themselves.
 */
package com.lansanex.yiboapp.ui

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.anuo.immodule.utils.SysConfig
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.databinding.ItemActiveBinding
import com.lansanex.yiboapp.entify.ActiveResult
import com.lansanex.yiboapp.extensions.isOn
import com.lansanex.yiboapp.utils.DialogUtil
import com.lansanex.yiboapp.utils.Utils

class ActiveAdapter : RecyclerView.Adapter<ActiveViewHolder>() {

    /**
     * setDataList copies the caller's entries into this list rather than keeping the caller's
     * list.
     */
    private val dataList = ArrayList<ActiveResult>()

    /**
     * These flags are overwritten from the config each time a holder is created, and every later
     * bind uses the latest values.
     */
    private var isDialog: Boolean = false
    private var isShowTitleName: Boolean = false
    private var isShowTitleTime: Boolean = false

    private lateinit var sysConfig: SysConfig
    private lateinit var ctx: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveViewHolder {
        ctx = parent.context
        sysConfig = UsualMethod.getConfigFromJson(ctx)
        isDialog = sysConfig.active_open_in_dialog.isOn()
        isShowTitleName = sysConfig.show_title_name_in_active_item.isOn()
        isShowTitleTime = sysConfig.show_title_time_in_active_item.isOn()
        val binding = ItemActiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActiveViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ActiveViewHolder, position: Int) {
        val activeResult = dataList[position]
        holder.binding.apply {
            // Visibility is set both ways on every bind because recycled holders would otherwise
            // keep an earlier item's state.
            content.visibility = if (activeResult.isShowContent) View.VISIBLE else View.GONE
            activeTitle.visibility = if (isShowTitleName) View.VISIBLE else View.GONE
            time.visibility = if (isShowTitleTime) View.VISIBLE else View.GONE
            if (isShowTitleName) {
                activeTitle.text = if (activeResult.title.isNullOrEmpty()) "暂无标题" else activeResult.title
            }
            if (isShowTitleTime) {
                // The end date is formatted as year-month-day, and an empty result falls back to
                // placeholder text.
                val overTime = Utils.formatTime(activeResult.overTime, "yyyy-MM-dd")
                time.text = "截止时间:${if (overTime.isNullOrEmpty()) "暂无时间" else overTime}"
            }
            val info = if (activeResult.content.isNullOrEmpty()) "暂无内容"else activeResult.content
            // The content is wrapped in a minimal HTML document so that Html.fromHtml renders its
            // tags.
            val htmlData = "<html><head></head><body>$info</body></html>"
            content.text = Html.fromHtml(htmlData, null , null)
            Glide.with(ctx).load(UsualMethod.getGlide(ctx, activeResult.titleImgUrl)).apply(RequestOptions().placeholder(R.drawable.icon_preferential_defualt)).into(picture)

            // Each bind replaces the recycled holder's listener with one that captures this
            // position's entry and uses the same content and title for both branches.
            holder.itemView.setOnClickListener {
                if (isDialog) {
                    DialogUtil.showSimpleDialog(ctx, activeResult.content).setTitle(activeResult.title).hideNegativeButton()
                } else {
                    ActiveDetailActivity.createIntent(ctx, activeResult.content, activeResult.title)
                }
            }
        }
    }

    fun setDataList(list: List<ActiveResult>) {
        dataList.apply {
            // Observers are not notified here, so the caller must call notifyDataSetChanged
            // afterwards, as ActiveFragment does.
            clear()
            addAll(list)
        }
    }

}
