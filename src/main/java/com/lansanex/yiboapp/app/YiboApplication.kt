package com.lansanex.yiboapp.app

import android.app.Application
import android.content.Context

class YiboApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        // No manifest merging brings utilcode's own initializer, so it is initialised here.
        com.blankj.utilcode.util.Utils.init(this)
    }

    companion object {
        private lateinit var app: YiboApplication

        @JvmStatic
        fun getAppContext(): Context = app
    }
}
