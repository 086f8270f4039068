/*
 * Declares the Retrofit endpoints for app settings, login and registration, resolved against the
 * base URL given when the service is built. Each is a suspend call that returns the raw Response,
 * so callers check the status and body themselves.
 */
package com.jalviren.game.core.networking

import com.jalviren.game.core.models.AppSettingsResponse
import com.jalviren.game.core.models.AuthenticationResponse
import com.jalviren.game.core.models.LoginResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface NetworkingRepository {

    @GET("APIs/fetch_app_settings.php")
    suspend fun fetchAppSettings(): Response<AppSettingsResponse>

    @FormUrlEncoded
    @POST("APIs/login.php")
    suspend fun login(
        @Field("phone_number") phoneNumber: String,
        @Field("password") password: String
    ): Response<LoginResponse>

    /**
     * Registration also sends uId and parses its reply as AuthenticationResponse rather than
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("APIs/register.php")
    suspend fun registerUser(
        @Field("uId") uId: String,
        @Field("phone_number") phoneNumber: String,
        @Field("password") password: String
    ): Response<AuthenticationResponse>
}
