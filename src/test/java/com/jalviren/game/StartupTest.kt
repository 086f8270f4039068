package com.jalviren.game

import android.app.Activity
import android.content.Intent
import com.jalviren.game.activities.EmptyActivity
import com.jalviren.game.activities.HomeActivity
import com.jalviren.game.activities.RegisterActivity
import com.jalviren.game.core.authentication.AuthenticationService
import com.jalviren.game.core.utils.SharedPrefsService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun settings(status: Int, auth: String, url: String = "https://visit.example/") =
        """{"status_code":$status,"message":"ok","authentication_enabled":"$auth","general_user_webpage_url":"$url"}"""

    /** Launches the app as the launcher does and returns the screen it opens. */
    private fun startApp(): String? {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch
        ).setup().get()
        var next: Intent? = null
        idleUntil { next = shadowOf(main).nextStartedActivity; next != null }
        return next?.component?.className
    }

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
        TestServer.reply("", 500)
        assertEquals(HomeActivity::class.java.name, startApp())

        AuthenticationService().loginUser(app, "ABC1235550")
        TestServer.reply(settings(500, "0"))
        assertEquals(EmptyActivity::class.java.name, startApp())
        TestServer.server.takeRequest()
        TestServer.server.takeRequest()
    }
}
