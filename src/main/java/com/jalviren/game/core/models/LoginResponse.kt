/*
 * Holds a login reply from Gson, where is_demo arrives as an integer rather than a boolean.
 */
package com.jalviren.game.core.models

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("status_code") val statusCode: Int,
    @SerializedName("message") val message: String,
    val uId: String,
    @SerializedName("is_demo") val demo: Int
)
