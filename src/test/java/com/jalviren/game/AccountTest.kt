/*
 * Drives the register and login screens under Robolectric against the shared TestServer. It checks
 * that bad input shows a toast and sends nothing, which form fields are posted, and which screen
 * or message each reply leads to. Each submit queues one reply, clicks, and waits for the button
 * to come back before reading the request, so replies and requests stay paired in order.
 */
package com.jalviren.game

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import com.jalviren.game.activities.EmptyActivity
import com.jalviren.game.activities.HomeActivity
import com.jalviren.game.activities.LoginActivity
import com.jalviren.game.activities.RegisterActivity
import com.jalviren.game.core.authentication.AuthenticationService
import com.jalviren.game.core.constants.SharedPrefsConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private fun fill(activity: Activity, button: Int, phone: String, password: String) {
        activity.findViewById<EditText>(R.id.phoneInput).setText(phone)
        activity.findViewById<EditText>(R.id.passwordInput).setText(password)
        activity.findViewById<View>(button).performClick()
    }

    /**
     * Only the end of the latest toast is compared, since a title line can come before the
     * message; the full text becomes the failure message.
     */
    private fun assertToast(message: String) =
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(message))

    /** Submits with [reply] waiting, until the button comes back; returns the form that was posted. */
    private fun submit(activity: Activity, button: Int, reply: String): String {
        // The reply is queued before the click so that this request is the one that receives it.
        TestServer.reply(reply)
        fill(activity, button, "5550123", "secret1")
        // The button showing again marks the request as finished; idleUntil gives up after five
        // seconds, and the next line then fails.
        idleUntil { activity.findViewById<View>(button).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(button).visibility)
        // takeRequest gives null if nothing was posted within a second, and the !! then throws.
        return TestServer.server.takeRequest(1, TimeUnit.SECONDS)!!.body.readUtf8()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only activities started
     * since the previous call.
     */
    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun register() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Validation failures must not reach the server, so the request count is taken before them
        // and compared after.
        val sent = TestServer.server.requestCount
        fill(activity, R.id.createAccountBtn, "", "secret1")
        assertToast("Enter your phone number and password to proceed.")
        fill(activity, R.id.createAccountBtn, "5550123", "abc12")
        assertToast("Password must be at least 6 characters long.")
        assertEquals(sent, TestServer.server.requestCount)

        val form = submit(activity, R.id.createAccountBtn, """{"status_code":200,"message":"ok","uId":"x"}""")
        // The app makes up the uId: six capital letters or digits, then 5550, which matches the
        // start of the phone number typed.
        assertTrue(form, form.matches(Regex("uId=[A-Z0-9]{6}5550&phone_number=5550123&password=secret1")))
        val stored = activity.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE)
            .getString(SharedPrefsConstants.USER_ID_PREFS, null)
        // The stored id is the one the app posted, not the "x" the server sent back.
        assertEquals(form.substringAfter("uId=").substringBefore('&'), stored)
        assertEquals(EmptyActivity::class.java.name, opened(activity))

        submit(activity, R.id.createAccountBtn, """{"status_code":403,"message":"exists","uId":""}""")
        assertToast("This phone number is already registered.")
        activity.findViewById<View>(R.id.loginRedirectBtn).performClick()
        assertEquals(LoginActivity::class.java.name, opened(activity))
    }

    @Test
    fun logIn() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fill(activity, R.id.loginBtn, "5550123", "")
        assertToast("Enter your phone number and password to login.")
        fill(activity, R.id.loginBtn, "5550123", "abc12")
        assertToast("Password must be at least 6 characters long.")

        val demo = """{"status_code":200,"message":"ok","uId":"DEMO015550","is_demo":1}"""
        assertEquals("phone_number=5550123&password=secret1", submit(activity, R.id.loginBtn, demo))
        assertTrue(AuthenticationService().isDemoUser(activity))
        assertEquals(HomeActivity::class.java.name, opened(activity))

        submit(activity, R.id.loginBtn, """{"status_code":200,"message":"ok","uId":"USER015550","is_demo":0}""")
        // A reply with is_demo 0 turns off the demo flag left by the previous login and opens
        // EmptyActivity instead of HomeActivity.
        assertEquals(false, AuthenticationService().isDemoUser(activity))
        assertEquals(EmptyActivity::class.java.name, opened(activity))

        // Statuses 403 and 404 each get their own message even though the reply's message field is
        // empty.
        submit(activity, R.id.loginBtn, """{"status_code":403,"message":"","uId":"","is_demo":0}""")
        assertToast("Incorrect password.")
        submit(activity, R.id.loginBtn, """{"status_code":404,"message":"","uId":"","is_demo":0}""")
        assertToast("User not found.")
        activity.findViewById<View>(R.id.createAccountRedirectBtn).performClick()
        // Going to account creation from login finishes this screen.
        assertTrue(activity.isFinishing)
    }
}
