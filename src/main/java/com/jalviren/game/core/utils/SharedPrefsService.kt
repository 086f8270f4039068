/*
 * Reads and writes one visit URL in the app's private preferences file, falling back to a default
 * when nothing usable is stored.
 */
package com.jalviren.game.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.jalviren.game.core.constants.AppConstants
import com.jalviren.game.core.constants.SharedPrefsConstants

class SharedPrefsService {
    fun getGeneralUserVisitUrl(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE)
        val url = sharedPreferences.getString(SharedPrefsConstants.GENERAL_USER_VISIT_URL_PREFS, "") ?: ""
        // A missing key or an empty stored value both return DEFAULT_VISIT_URL instead.
        return if (url.isNotEmpty()) url else AppConstants.DEFAULT_VISIT_URL
    }

    fun updateGeneralUserVisitUrl(context: Context, url: String) {
        val editor: SharedPreferences.Editor  = context.getSharedPreferences(SharedPrefsConstants.APP_PREFS, Context.MODE_PRIVATE).edit()
        editor.putString(SharedPrefsConstants.GENERAL_USER_VISIT_URL_PREFS, url)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later get sees the new URL.
        editor.apply()
    }
}
