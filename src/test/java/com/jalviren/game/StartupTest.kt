/*
 * Starts the app from its launcher intent and checks which screen the settings reply leads to.
 * With authentication off it goes home, with it on it goes to registration, and a failed fetch
 * falls back on the stored login's demo flag. The server and its record of requests are shared by
 * all tests, so each test takes every request it caused.
 */
package com.jalviren.game

import com.jalviren.game.activities.EmptyActivity
import com.jalviren.game.activities.HomeActivity
import com.jalviren.game.activities.RegisterActivity
import com.jalviren.game.core.authentication.AuthenticationService
import com.jalviren.game.core.utils.SharedPrefsService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * authentication_enabled is sent as the string "0" or "1", not as a number.
     */
    private fun settings(status: Int, auth: String, url: String = "https://visit.example/") =
        """{"status_code":$status,"message":"ok","authentication_enabled":"$auth","general_user_webpage_url":"$url"}"""

    /** Launches the app as the launcher does and returns the screen it opens. */
    private fun startApp(): String? =
        openScreen(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).second?.component?.className

    @Test
    fun settingsDecideTheFirstScreen() {
        TestServer.reply(settings(200, "0"))
        assertEquals(HomeActivity::class.java.name, startApp())
        assertEquals("/APIs/fetch_app_settings.php", TestServer.server.takeRequest().path)

        TestServer.reply(settings(200, "1", "https://stored.example/"))
        assertEquals(RegisterActivity::class.java.name, startApp())
        assertEquals("https://stored.example/", SharedPrefsService().getGeneralUserVisitUrl(app))
        TestServer.server.takeRequest()
    }

    @Test
    fun failedSettingsFallBackToTheLoggedInUser() {
        AuthenticationService().loginUser(app, "ABC1235550", isDemoUser = true)
        // An HTTP 500 with an empty body is a failed fetch, and the stored demo login then leads
        // home.
        TestServer.reply("", 500)
        assertEquals(HomeActivity::class.java.name, startApp())

        AuthenticationService().loginUser(app, "ABC1235550")
        // An HTTP 200 whose body says status_code 500 is also treated as failed, because with
        // authentication off it would otherwise go home; the non-demo login goes to EmptyActivity.
        TestServer.reply(settings(500, "0"))
        assertEquals(EmptyActivity::class.java.name, startApp())
        // Both fetches are taken so the shared server's record of requests is empty for the next
        // test.
        TestServer.server.takeRequest()
        TestServer.server.takeRequest()
    }
}
