/*
 * A minimal activity showing only the title it was started with, as both the window title and
 * large centred text. Started with the login flag, it adds a button that sets isLogin in
 * YiboPreference and closes. start launches it or any subclass; the subclasses differ only in
 * class.
 */
package com.lansanex.yiboapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lansanex.yiboapp.data.YiboPreference

/**
 * Plain stand-in for the screens outside this part of the app (betting, game lists, sports,
 * sign-in, verification): it shows the title it was opened with. The sign-in stand-in's button
 * marks the session logged in.
 */
open class StandInActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        // title here is the activity title just read from the extra.
        layout.addView(TextView(this).apply { text = title; textSize = 20f })
        // Defaults to false, so the button appears only when start passes true.
        if (intent.getBooleanExtra(EXTRA_LOGIN, false)) {
            layout.addView(Button(this).apply {
                text = "登录"
                setOnClickListener {
                    YiboPreference.instance(context).isLogin = true
                    finish()
                }
            })
        }
        setContentView(layout)
    }

    companion object {
        const val EXTRA_TITLE = "title"
        private const val EXTRA_LOGIN = "login"

        /**
         * screen must be this class or a subclass; login defaults to false.
         */
        fun start(context: Context, screen: Class<out StandInActivity>, title: String?, login: Boolean = false) {
            context.startActivity(
                Intent(context, screen).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_LOGIN, login)
            )
        }
    }
}

/**
 * Opens through StandInActivity.start with the name as its title.
 */
class GameListActivity : StandInActivity() {
    companion object {
        fun createIntent(context: Context, name: String?, czCode: String?) =
            start(context, GameListActivity::class.java, name)
    }
}

/**
 * Opens through StandInActivity.start with the name as its title.
 */
class NewSportActivity : StandInActivity() {
    companion object {
        fun createIntent(context: Context, name: String?, czCode: String?) =
            start(context, NewSportActivity::class.java, name)
    }
}
