package com.lansanex.yiboapp

import android.os.Looper
import com.lansanex.yiboapp.data.Urls
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * Runs the stand-in server for each test, with the app pointed at it.
 */
abstract class ServerTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().start()
        Urls.BASE_URL = server.url
    }

    @After
    fun stopServer() = server.stop()
}

/**
 * Runs the main looper until the condition holds, as replies arrive from other threads.
 */
fun waitFor(what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}
