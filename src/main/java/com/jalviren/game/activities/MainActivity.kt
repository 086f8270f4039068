/*
 * Acts as the launch screen: it fetches app settings from the network and then routes the user to
 * the next activity. proceed() runs the request in a coroutine. Only a successful HTTP reply whose
 * body also carries statusCode 200 reaches handleAppSettings. That method hands the authentication
 * flag and the general user URL to the services, then goes straight to HomeActivity when
 * authentication is off. All other outcomes fall back to checkUser(), which routes by the stored
 * login state, and every route ends in navigateTo(), which finishes this screen.
 */
package com.jalviren.game.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.jalviren.game.R
import com.jalviren.game.core.authentication.AuthenticationService
import com.jalviren.game.core.models.AppSettingsResponse
import com.jalviren.game.core.networking.NetworkingController
import com.jalviren.game.core.utils.SharedPrefsService
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private val TAG = "MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)
        // Pads the root view by the system bar insets so content drawn edge-to-edge stays clear of
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        proceed()
    }

    // Proceed after fetching data
    private fun proceed() {
        // lifecycleScope ties the request to this activity, so the coroutine is cancelled if the
        // activity is destroyed before the reply arrives.
        lifecycleScope.launch {
            try {
                val response = NetworkingController.api.fetchAppSettings()
                if (response.isSuccessful) {
                    // A 2xx reply with no body cannot supply settings, so it takes the same
                    // fallback as a failed request.
                    response.body()?.let { handleAppSettings(it) } ?: run {
                        Log.e(TAG, "Response body is null")
                        checkUser()
                    }
                } else {
                    Log.e(TAG, "Error: ${response.message()}")
                    checkUser()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception: ${e.message}")
                checkUser()
            }
        }
    }

    // Handle successful app settings response
    private fun handleAppSettings(result: AppSettingsResponse) {
        // HTTP success is not enough: the body's own statusCode must be 200, otherwise no settings
        // are written and routing relies on the existing login state.
        if (result.statusCode == 200) {
            AuthenticationService().updateAuthState(this, result.isAuthenticationEnabled())
            SharedPrefsService().updateGeneralUserVisitUrl(this, result.generalUserWebPageUrl)
            // With authentication disabled the login check is skipped entirely and every user
            // lands on HomeActivity.
            if (result.isAuthenticationEnabled()) checkUser()
            else navigateTo(HomeActivity::class.java)
        } else {
            Log.e(TAG, "Error: ${result.message}")
            checkUser()
        }
    }

    // Check if the user is logged in and determine target activity
    private fun checkUser() {
        val authService = AuthenticationService()
        // Logged in as a demo user leads to HomeActivity, logged in as any other user leads to
        // EmptyActivity, and not logged in leads to RegisterActivity.
        val targetActivity = if (authService.isUserLoggedIn(this)) {
            if (authService.isDemoUser(this)) HomeActivity::class.java else EmptyActivity::class.java
        } else {
            RegisterActivity::class.java
        }
        navigateTo(targetActivity)
    }

    // Generic function to navigate to another activity
    private fun navigateTo(destination: Class<*>) {
        startActivity(Intent(this, destination))
        // Finishing removes the launch screen from the back stack, so pressing back on the
        // destination does not rerun the settings fetch.
        finish()
    }
}
