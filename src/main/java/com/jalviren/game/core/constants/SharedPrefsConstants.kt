/*
 * Names the shared preferences file and the keys under which sign-in state and the visit page are
 * kept.
 */
package com.jalviren.game.core.constants

object SharedPrefsConstants {
    const val APP_PREFS = "app_prefs"
    const val AUTH_ENABLED_PREFS = "auth_enabled"
    const val USER_ID_PREFS = "user_id"
    const val DEMO_USER_PREFS = "demo_user"
    const val GENERAL_USER_VISIT_URL_PREFS = "general_user_visit_url"
}
