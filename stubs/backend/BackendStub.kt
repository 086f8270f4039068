// Stand-in for the app's backend (the APIs/*.php endpoints of NetworkingRepository), which can't be had
// here: serves them on loopback with MockWebServer, from the settings in stubs/backend/settings.properties
// and accounts kept in memory.
package com.jalviren.game.stubs

import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

class BackendStub(private val settings: Properties) : Dispatcher() {
    private class Account(val uId: String, val password: String)

    private val accounts = ConcurrentHashMap<String, Account>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val form = request.body.readUtf8().split('&').filter { '=' in it }.associate { field ->
            val (name, value) = field.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }
            name to value
        }
        val phone = form["phone_number"].orEmpty()
        val account = accounts[phone]
        val reply = when (request.path?.substringAfterLast('/')) {
            "fetch_app_settings.php" -> mapOf(
                "status_code" to 200, "message" to "Settings fetched.",
                "authentication_enabled" to settings.getProperty("authentication_enabled"),
                "general_user_webpage_url" to settings.getProperty("general_user_webpage_url")
            )
            "register.php" -> if (account != null) {
                mapOf("status_code" to 403, "message" to "Phone number already registered.", "uId" to "")
            } else {
                accounts[phone] = Account(form["uId"].orEmpty(), form["password"].orEmpty())
                mapOf("status_code" to 200, "message" to "Registered.", "uId" to form["uId"])
            }
            "login.php" -> when {
                account == null -> mapOf("status_code" to 404, "message" to "User not found.", "uId" to "")
                account.password != form["password"] ->
                    mapOf("status_code" to 403, "message" to "Incorrect password.", "uId" to "")
                else -> {
                    val demo = settings.getProperty("demo_phone_numbers").split(',').map { it.trim() }
                    mapOf(
                        "status_code" to 200, "message" to "Logged in.", "uId" to account.uId,
                        "is_demo" to if (phone in demo) 1 else 0
                    )
                }
            }
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setBody(Gson().toJson(reply))
    }

    companion object {
        /** Starts the stand-in on loopback and points the app's api.endpoint setting at it. */
        fun start(settingsFile: File = File("stubs/backend/settings.properties")): MockWebServer {
            val settings = Properties().apply { settingsFile.reader().use { load(it) } }
            return MockWebServer().apply {
                dispatcher = BackendStub(settings)
                start()
                System.setProperty("api.endpoint", url("/").toString())
            }
        }
    }
}
