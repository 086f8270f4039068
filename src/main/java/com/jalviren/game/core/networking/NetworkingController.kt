package com.jalviren.game.core.networking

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
     * logging client above.
     */
    val api: NetworkingRepository by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(NetworkingRepository::class.java)
    }
}
