/*
 * Shows a screen that opens a stored URL in a Custom Tab, once by itself when the activity is
 * first created and again each time the start button is tapped. proceed() reads the URL from
 * SharedPrefsService on every call, so a changed stored value is used on the next tap, while the
 * close button only finishes the activity.
 */
package com.jalviren.game.activities

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.jalviren.game.R
import com.jalviren.game.core.utils.SharedPrefsService
import com.jalviren.game.databinding.ActivityEmptyBinding

class EmptyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEmptyBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root view by the system bar insets, since edge-to-edge drawing would otherwise
        // place content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Opens the tab when the activity is first created, not when a configuration change
        // recreates it.
        if (savedInstanceState == null) proceed()

        binding.startBtn.setOnClickListener { proceed() }
        binding.closeBtn.setOnClickListener { finish() }
    }

    private fun proceed() {
        openCustomTab(this, SharedPrefsService().getGeneralUserVisitUrl(this))
    }

    private fun openCustomTab(context: Context, url: String) {
        val customTabsIntent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }
}
