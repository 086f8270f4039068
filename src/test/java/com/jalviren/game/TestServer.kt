package com.jalviren.game

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

/** The one server of all tests: NetworkingController builds its client once per sandbox. */
object TestServer {
    val server = MockWebServer().apply {
        start()
        System.setProperty("api.endpoint", url("/").toString())
    }

    fun reply(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
}

/** Idles the main looper until [done] holds, while the request runs on OkHttp's threads. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
