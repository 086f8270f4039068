package com.jalviren.game.core.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsService {
    fun getGeneralUserVisitUrl(context: Context): String {
        val sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val url = sharedPreferences.getString("general_user_visit_url", "") ?: ""
        // A missing key and a stored empty string both fall back to the built-in URL, so saving ""
        // resets it.
        return if (url.isNotEmpty()) url else "https://gamesnacks.com/"
    }

    fun updateGeneralUserVisitUrl(context: Context, url: String) {
        val editor: SharedPreferences.Editor  = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
        editor.putString("general_user_visit_url", url)
        // apply() saves asynchronously; reads in this process see the new value at once.
        editor.apply()
    }
}
