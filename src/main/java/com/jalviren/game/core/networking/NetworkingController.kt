package com.jalviren.game.core.networking

import com.jalviren.game.core.constants.AppConstants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkingController {
    // Request bodies carry passwords, so only headers are logged
    val logging = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS
    }

    val client = OkHttpClient.Builder()
        .addInterceptor(logging)
        .build()

    /**
     * Built on first access to api, so Retrofit setup is deferred; every call reuses the one
     * logging client above. The system property api.endpoint, when set, points it at another server.
     */
    val api: NetworkingRepository by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.endpoint") ?: AppConstants.API_END_POINT)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(NetworkingRepository::class.java)
    }
}
