package com.lansanex.yiboapp

import android.os.Looper
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.lansanex.yiboapp.data.Urls
import com.lansanex.yiboapp.helper.AppThemeHelper
import com.lansanex.yiboapp.ui.MainActivity
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * Runs the stand-in server on a copy of its data (stubs/data, or the stubs.data property) for each
 * test, with the app pointed at it.
 */
abstract class ServerTest {
    @get:Rule
    val temp = TemporaryFolder()
    lateinit var server: StubServer
    lateinit var data: File

    @Before
    fun startServer() {
        data = temp.newFolder()
        File(System.getProperty("stubs.data", "stubs/data")).copyRecursively(data)
        server = StubServer(data).start()
        Urls.BASE_URL = server.url
        AppThemeHelper.themeIndex = 0
    }

    @After
    fun stopServer() = server.stop()

    /** Changes fields of the served configuration. */
    fun config(vararg fields: Pair<String, String>) {
        val file = File(data, "config.json")
        val config = JsonParser.parseString(file.readText()).asJsonObject
        fields.forEach { config.addProperty(it.first, it.second) }
        file.writeText(config.toString())
    }

    /** Replaces a served data file. */
    fun serve(name: String, json: String) = File(data, "$name.json").writeText(json)

    /** Starts the app, or takes one the system recreated, and waits for the lobby's category tabs. */
    fun startApp(activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): MainActivity = activity.also {
        waitFor("the lobby tabs") { runCatching { it.lobby }.isSuccess && it.tabs()?.tabCount ?: 0 > 0 }
    }
}

fun MainActivity.tabs(): TabLayout? = findViewById(R.id.categoryTab)

fun MainActivity.tabTitles() = (0 until tabs()!!.tabCount).map {
    tabs()!!.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.gameLobbyCategoryTabTitle).text.toString()
}

/**
 * Runs the main looper until the condition holds, as replies arrive from other threads.
 */
fun waitFor(what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Runs the main looper for a while, for work that shows nothing to wait on. */
fun settle(millis: Long = 500) {
    val end = System.currentTimeMillis() + millis
    waitFor { System.currentTimeMillis() > end }
}

/** The text of the latest toast, which utilcode's ToastUtils shows in a view of its own. */
fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view
    ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** The next screen the activity started, once it has. */
fun android.app.Activity.nextStarted(): android.content.Intent {
    waitFor("a started screen") { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity
}
