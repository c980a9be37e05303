/*
 * Fetches routes from the server, measures each route's delay on the IO dispatcher, then lists
 * them in a RecyclerView built in code. Choosing a route stores its id in YiboPreference, points
 * Urls.BASE_URL at its address and calls RetrofitClient.resetInstance, so later HttpUtil calls go
 * to the new host; the list is then redrawn.
 */
package com.lansanex.yiboapp.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.adapter.RouteChooseAdapter
import com.lansanex.yiboapp.data.Urls
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.entify.RealDomainWraper
import com.lansanex.yiboapp.network.HttpUtil
import com.lansanex.yiboapp.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The routes page: the server's routes with their measured delays; choosing one moves the app's
 * requests to it.
 */
class RouteChooseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            setBackgroundColor(Color.WHITE)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView returns the RecyclerView itself, so the cast holds.
        val list = view as RecyclerView
        HttpUtil.get(requireActivity(), "/native/routes.do", null, true, "正在获取线路...") { result ->
            if (!result.isSuccess) {
                ToastUtils.showShort(R.string.get_record_fail)
                return@get
            }
            val routes: List<RealDomainWraper.ContentBean> =
                Gson().fromJson(result.content, object : TypeToken<List<RealDomainWraper.ContentBean>>() {}.type)
            // Bound to the view's lifecycle, so measuring stops if the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                // Routes are probed one after another, so the wait is the sum of all delays; each
                // result is written into the bean's mutable delay before the adapter is set.
                withContext(Dispatchers.IO) { routes.forEach { it.delay = measureDelay(it.url) } }
                list.adapter = RouteChooseAdapter(routes) { route, _ ->
                    YiboPreference.instance(requireContext()).CHOOSE_ROUTE_ID = route.id
                    Urls.BASE_URL = route.url
                    RetrofitClient.resetInstance()
                    // Redraws every row once the chosen route has changed.
                    list.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        /**
         * A plain client: none of HttpUtil's cookie or logging interceptors, and OkHttp's default
         * timeouts.
         */
        private val client = OkHttpClient()

        /**
         * The time in ms (rounded up) that a request to the route's address takes; 0 when it
         * fails.
         */
        fun measureDelay(url: String): Int = try {
            val start = System.nanoTime()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) ((System.nanoTime() - start + 999_999) / 1_000_000).toInt() else 0
            }
        } catch (e: Exception) {
            // Malformed URLs and network errors both count as unreachable.
            0
        }
    }
}
