package com.jalviren.game

import android.app.Activity
import android.content.Intent
import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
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

/** Starts the screen [intent] names, as the host would, and returns it with the next intent it starts. */
fun openScreen(intent: Intent): Pair<Activity, Intent?> {
    val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    val activity = Robolectric.buildActivity(screen, intent).setup().get()
    var next: Intent? = null
    idleUntil { next = shadowOf(activity).nextStartedActivity; next != null }
    return activity to next
}
