/*
 * Provides the account creation screen: the inputs are checked locally, then a registration
 * request is sent in a coroutine. A click flows through validateInputs, registerUser and
 * handleRegistrationResponse, which ends in onRegistrationSuccess or an error toast.
 * updateProgress(true) locks the form while the request runs. Each path that ends the coroutine
 * unlocks it again: the response handler on a reply, the catch block on an exception. The login
 * link opens LoginActivity on top of this screen without finishing it.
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
import com.jalviren.game.core.models.AuthenticationResponse
import com.jalviren.game.core.networking.NetworkingController
import com.jalviren.game.core.utils.ToastService
import com.jalviren.game.databinding.ActivityRegisterBinding
import kotlinx.coroutines.launch
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegisterBinding

    val TAG = "RegisterActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The content view must be set here before applyWindowInsets(), because
        // findViewById(R.id.main) searches the view set by setContentView.
        binding = ActivityRegisterBinding.inflate(layoutInflater)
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
        binding.createAccountBtn.setOnClickListener { validateInputs() }
        binding.loginRedirectBtn.setOnClickListener { navigateToLogin() }
    }

    private fun navigateToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * The checks run in order, on untrimmed text. An empty phone or password gives "Empty
     * Credentials". A 5-character password such as "abc12" gives "Invalid Password". A 6-character
     * one passes on to registration.
     */
    private fun validateInputs() {
        val phoneNumber = binding.phoneInput.text.toString()
        val password = binding.passwordInput.text.toString()

        when {
            phoneNumber.isEmpty() || password.isEmpty() -> {
                ToastService().showWarning(this, "Empty Credentials", "Enter your phone number and password to proceed.")
            }
            password.length < 6 -> {
                ToastService().showWarning(this, "Invalid Password", "Password must be at least 6 characters long.")
            }
            else -> registerUser(phoneNumber, password)
        }
    }

    private fun registerUser(phoneNumber: String, password: String) {
        // Hiding the button while loading keeps a second tap from starting another request.
        updateProgress(true)

        lifecycleScope.launch {
            try {
                // The id is derived from the phone number. The same value is sent to the server
                // and later passed to loginUser on success.
                val userId = AuthenticationService().createUserId(phoneNumber)
                val response = NetworkingController.api.registerUser(userId, phoneNumber, password)
                handleRegistrationResponse(response, userId)
            } catch (e: Exception) {
                Log.e(TAG, "registerUser: ${e.message}", e)
                // Inside the coroutine lambda a plain `this` would not refer to the activity, so
                // the label is needed to pass the Context.
                ToastService().showError(this@RegisterActivity, "Oops!", "An error occurred during registration.")
                updateProgress(false)
            }
        }
    }

    private fun handleRegistrationResponse(response: Response<AuthenticationResponse>, userId: String) {
        // Progress is reset before any branching, so the form is usable again whatever the reply
        // holds.
        updateProgress(false)

        if (response.isSuccessful) {
            response.body()?.let { body ->
                when (body.statusCode) {
                    200 -> onRegistrationSuccess(userId)
                    403 -> ToastService().showWarning(this, "User Exists", "This phone number is already registered.")
                    else -> logAndShowError(response)
                }
            }
        } else {
            logAndShowError(response)
        }
    }

    /**
     * The user is logged in before the new screen opens. This activity stays on the back stack.
     */
    private fun onRegistrationSuccess(userId: String) {
        AuthenticationService().loginUser(this, userId)
        ToastService().showSuccess(this, "Success", "Registration completed successfully!")
        startActivity(Intent(this, EmptyActivity::class.java))
    }

    /**
     * Serves both non-2xx HTTP replies and 2xx replies whose body statusCode is neither 200 nor
     * 403.
     */
    private fun logAndShowError(response: Response<AuthenticationResponse>) {
        Log.e(TAG, "registerUser: ${response.errorBody()}")
        ToastService().showError(this, "Oops!", "An error occurred during registration.")
    }

    /**
     * true hides the button, disables both inputs and shows the indicator; false reverses all
     * four.
     */
    private fun updateProgress(isLoading: Boolean) {
        binding.createAccountBtn.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.phoneInput.isEnabled = !isLoading
        binding.passwordInput.isEnabled = !isLoading
        binding.progressIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
