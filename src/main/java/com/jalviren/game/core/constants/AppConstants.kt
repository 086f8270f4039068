/*
 * Holds fixed values: the backend base address, a default user id and a default visit page.
 */
package com.jalviren.game.core.constants

object AppConstants {
    const val API_END_POINT = "https://backend.example/"
    const val DEFAULT_USER_ID = "testinguser@1234"

    const val DEFAULT_VISIT_URL = "https://gamesnacks.com/"
}
