/*
 * Describes the app settings reply as read by Gson, mapping snake_case JSON names to properties.
 */
package com.jalviren.game.core.models

import com.google.gson.annotations.SerializedName

data class AppSettingsResponse(
    @SerializedName("status_code") val statusCode: Int,
    @SerializedName("message") val message: String,
    @SerializedName("authentication_enabled") val authenticationEnabled: String,
    @SerializedName("general_user_webpage_url") val generalUserWebPageUrl: String
){
    fun isAuthenticationEnabled(): Boolean {
        // Only the exact string "1" counts as enabled; any other value, such as "true", gives
        // false.
        return authenticationEnabled == "1"
    }

}
