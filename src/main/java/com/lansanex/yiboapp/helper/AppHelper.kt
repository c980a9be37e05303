/*
 * Shared helpers: URL validation through OkHttp's URL parser, and loading server-configured
 * floating images onto a CoordinatorLayout. fetchFloatImagesInfo fetches /native/float_images.do
 * through HttpUtil, parses the JSON list with Gson, and adds one square ImageView per entry to the
 * bottom-right of the layout, each opening its link in WebViewActivity.
 */
package com.lansanex.yiboapp.helper

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.extensions.transformValidUrl
import com.lansanex.yiboapp.network.ApiParams
import com.lansanex.yiboapp.network.HttpUtil
import com.lansanex.yiboapp.ui.WebViewActivity
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object AppHelper {

    class FloatImage(val imgUrl: String? = null, val linkUrl: String? = null)

    /**
     * An absolute http or https address with a host.
     */
    fun isValidUrl(url: String?): Boolean = url?.toHttpUrlOrNull() != null

    /**
     * Adds the page's floating images from the server to the coordinator layout, each opening its
     * link.
     */
    fun fetchFloatImagesInfo(context: Context, params: ApiParams, coordinator: CoordinatorLayout) {
        // No loading dialog; a failed reply adds no images and shows nothing.
        HttpUtil.get(context, "/native/float_images.do", params, false, "") { result ->
            if (!result.isSuccess) return@get
            val images: List<FloatImage> =
                Gson().fromJson(result.content, object : TypeToken<List<FloatImage>>() {}.type) ?: emptyList()
            // 64dp in pixels, e.g. 128 px at density 2.0.
            val size = (64 * context.resources.displayMetrics.density).toInt()
            images.forEachIndexed { index, image ->
                val view = ImageView(context)
                UsualMethod.updateLocImageWithUrl(context, view, image.imgUrl, R.drawable.icon_preferential_defualt)
                view.setOnClickListener {
                    // Relative links get BASE_URL prefixed, and a null link opens BASE_URL itself.
                    WebViewActivity.createIntent(context, "", image.linkUrl.transformValidUrl() ?: "", "", null)
                }
                coordinator.addView(view, CoordinatorLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.END or Gravity.BOTTOM
                    // Images stack upward one slot apart: at 128 px, index 0 sits 128 px up and
                    // index 1 256 px up, leaving the corner slot itself empty.
                    bottomMargin = size * (index + 1)
                })
            }
        }
    }
}
