/*
 * Collects a phone number and password, checks them locally, then calls the login API in a
 * coroutine tied to the activity lifecycle. The Retrofit response goes to handleLoginResponse,
 * which maps the body's own statusCode to either a success path or an error toast. On success, the
 * session is stored through AuthenticationService and the user goes to HomeActivity if the account
 * is a demo account, or to EmptyActivity otherwise. updateProgress(true) is paired with
 * updateProgress(false) on both the response path and the exception path, and while loading the
 * login button is hidden.
 */
package com.jalviren.game.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.jalviren.game.R
import com.jalviren.game.core.authentication.AuthenticationService
import com.jalviren.game.core.models.LoginResponse
import com.jalviren.game.core.networking.NetworkingController
import com.jalviren.game.core.utils.ToastService
import com.jalviren.game.databinding.ActivityLoginBinding
import kotlinx.coroutines.launch
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    private val TAG = "LoginActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets()
        setupClickListeners()
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun setupClickListeners() {
        binding.loginBtn.setOnClickListener { validateInputs() }
        // Finishes this screen rather than starting another activity.
        binding.createAccountRedirectBtn.setOnClickListener { finish() }
    }

    private fun validateInputs() {
        val phone = binding.phoneInput.text.toString()
        val password = binding.passwordInput.text.toString()

        // Checks run in order, so emptiness is reported before length: an empty password gives
        // Empty Credentials, "abc" gives Invalid Password, and "abcdef" goes on to the request.
        // The phone number has no length or format check.
        when {
            phone.isEmpty() || password.isEmpty() -> {
                ToastService().showWarning(
                    this,
                    "Empty Credentials",
                    "Enter your phone number and password to login."
                )
            }

            password.length < 6 -> {
                ToastService().showWarning(
                    this,
                    "Invalid Password",
                    "Password must be at least 6 characters long."
                )
            }

            else -> loginUser(phone, password)
        }
    }

    private fun loginUser(phone: String, password: String) {
        updateProgress(true)
        // lifecycleScope ties the request to this activity; any exception thrown by the suspend
        // call, such as a network failure, ends in the catch block, which logs it, shows a toast
        // and restores the inputs.
        lifecycleScope.launch {
            try {
                handleLoginResponse(NetworkingController.api.login(phone, password))
            } catch (e: Exception) {
                Log.e(TAG, "loginUser: ${e.message}", e)
                ToastService().showError(
                    this@LoginActivity, "Oops!", "An error occurred while logging in."
                )
                updateProgress(false)
            }
        }
    }

    private fun handleLoginResponse(response: Response<LoginResponse>) {
        // Progress is cleared before branching, so every outcome below leaves the inputs enabled
        // again.
        updateProgress(false)
        when {
            // An HTTP success is not enough on its own: the outcome is then decided by the
            // statusCode field inside the body.
            response.isSuccessful -> response.body()?.let { loginResponse ->
                when (loginResponse.statusCode) {
                    // demo is an integer flag and only the value 1 marks a demo user; 0 or any
                    // other number routes to EmptyActivity.
                    200 -> onLoginSuccess(loginResponse.uId, loginResponse.demo == 1)
                    403 -> ToastService().showError(
                        this, "Oops!", "Incorrect password."
                    )

                    404 -> ToastService().showError(
                        this, "Oops!", "User not found."
                    )

                    else -> logAndShowError(response)
                }
            }

            else -> logAndShowError(response)
        }
    }

    private fun onLoginSuccess(userId: String, isDemoUser: Boolean) {
        // Stores the login through AuthenticationService; this activity is not finished, so going
        // back returns to the login form.
        AuthenticationService().loginUser(this, userId, isDemoUser)
        ToastService().showSuccess(this, "Success", "You have been logged in successfully!")
        startActivity(
            Intent(
                this, if (isDemoUser) {
                    HomeActivity::class.java
                } else {
                    EmptyActivity::class.java
                }
            )
        )
    }

    private fun logAndShowError(response: Response<LoginResponse>) {
        // When this runs for a successful HTTP response whose statusCode is unexpected,
        // errorBody() is null, so the log shows null.
        Log.e(TAG, "loginUser: ${response.errorBody()}")
        ToastService().showError(
            this, "Oops!", "An error occurred while logging in."
        )
    }

    /**
     * The button and progress indicator swap visibility, so one of them is shown at a time, and
     * both inputs are disabled while loading.
     */
    private fun updateProgress(isLoading: Boolean) {
        binding.loginBtn.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.phoneInput.isEnabled = !isLoading
        binding.passwordInput.isEnabled = !isLoading
        binding.progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
