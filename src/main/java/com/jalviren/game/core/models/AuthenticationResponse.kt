/*
 * Holds the status code, message and user id that Gson reads from an authentication reply.
 */
package com.jalviren.game.core.models

import com.google.gson.annotations.SerializedName

data class AuthenticationResponse(
    @SerializedName("status_code") val statusCode: Int,
    @SerializedName("message") val message: String,
    val uId: String
)
