/*
 * Inflates the layout given by setContentViewRes without attaching it to the container. Once the
 * view exists, it calls initView, initListener and initData in that order, so listener setup can
 * use the views and data loading can use both. An AppThemeChangedEvent delivered through EventBus
 * calls refreshThemeColor, which does nothing unless a subclass overrides it.
 */
package com.simon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lansanex.yiboapp.eventbus.AppThemeChangedEvent
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment : Fragment() {

    /**
     * Reading this before onCreateView has run throws, because it is lateinit.
     */
    lateinit var contentView: View

    /**
     * requireActivity throws when the fragment is not attached, so this is only safe to read
     * between attach and detach.
     */
    val act: FragmentActivity get() = requireActivity()

    abstract fun setContentViewRes(): Int

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(setContentViewRes(), container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /**
     * Reached through EventBus by subclasses that register themselves.
     */
    @Subscribe
    fun onThemeChanged(event: AppThemeChangedEvent) {
        refreshThemeColor()
    }

    open fun refreshThemeColor() {}
}
