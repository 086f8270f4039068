/*
 * Keeps sign-in state in the app's private shared preferences. A stored user id marks the user as
 * logged in, and a demo flag is written in the same edit. A separate flag records whether
 * authentication is enabled. Each method reopens the same preferences file, and writes use apply,
 * so the change is visible to later reads at once.
 */
package com.jalviren.game.core.authentication

import android.content.Context
import com.jalviren.game.core.constants.SharedPrefsConstants

class AuthenticationService {

    fun isUserLoggedIn(context: Context): Boolean {
        val sharedPreferences =
            context.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE)
        val userId = sharedPreferences.getString(SharedPrefsConstants.USER_ID_PREFS, "")
        // Both a missing key, which falls back to the empty default, and a blank stored id count
        // as logged out.
        return !userId.isNullOrBlank()
    }

    fun loginUser(context: Context, userId: String, isDemoUser:Boolean = false) {
        val sharedPreferences =
            context.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            putBoolean(SharedPrefsConstants.DEMO_USER_PREFS, isDemoUser)
            putString(SharedPrefsConstants.USER_ID_PREFS, userId)
            apply()
        }
    }

    fun isDemoUser(context: Context): Boolean {
        val sharedPreferences =
            context.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE)

        return sharedPreferences.getBoolean(SharedPrefsConstants.DEMO_USER_PREFS, false)
    }

    /**
     * Six random characters from A–Z and 0–9 come first, then the first four characters of the
     * phone number; for example "K3P9QZ" plus "9876" from "98765…" gives "K3P9QZ9876". A number
     * shorter than four characters is appended whole.
     */
    fun createUserId(phoneNumber: String): String {
        val prefix = (1..6)
            .map { ('A'..'Z').plus('0'..'9').random() }
            .joinToString("")

        val suffix = phoneNumber.take(4)
        return prefix + suffix
    }

    fun updateAuthState(context: Context, state: Boolean) {
        val sharedPreferences =
            context.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            putBoolean(SharedPrefsConstants.AUTH_ENABLED_PREFS, state)
            apply()
        }
    }

    fun isAuthEnabled(context: Context): Boolean {
        val sharedPreferences =
            context.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE)
        // Reads false until updateAuthState has stored a value.
        return sharedPreferences.getBoolean(SharedPrefsConstants.AUTH_ENABLED_PREFS, false)
    }

}
