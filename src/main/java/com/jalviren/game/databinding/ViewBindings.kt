/*
 * Inflates each activity's layout and looks up its child views by id once, when the binding is
 * built, so an activity takes its controls from the fields and sets root as its content. The
 * private constructors leave the companion inflate as the only way to get a binding.
 */
package com.jalviren.game.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.bluehomestudio.luckywheel.LuckyWheel
import com.jalviren.game.R

// View bindings of the activities' layouts, written out as the Android build would generate them.

class ActivityEmptyBinding private constructor(val root: View) {
    /**
     * findViewById runs in the constructor: an id missing from the layout gives null, which the
     * non-null property type turns into an exception during inflation.
     */
    val startBtn: Button = root.findViewById(R.id.startBtn)
    val closeBtn: Button = root.findViewById(R.id.closeBtn)

    companion object {
        // Inflates with no parent and without attaching, so the root belongs to no view tree until
        // the caller sets it as content.
        fun inflate(inflater: LayoutInflater) =
            ActivityEmptyBinding(inflater.inflate(R.layout.activity_empty, null, false))
    }
}

class ActivityHomeBinding private constructor(val root: View) {
    val lwv: LuckyWheel = root.findViewById(R.id.lwv)
    val spinBtn: Button = root.findViewById(R.id.spinBtn)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null, false))
    }
}

class ActivityLoginBinding private constructor(val root: View) {
    /**
     * The login and register layouts reuse the ids phoneInput, passwordInput and
     * progressIndicator; each binding searches only its own root, so they don't clash.
     */
    val phoneInput: EditText = root.findViewById(R.id.phoneInput)
    val passwordInput: EditText = root.findViewById(R.id.passwordInput)
    val loginBtn: Button = root.findViewById(R.id.loginBtn)
    val createAccountRedirectBtn: Button = root.findViewById(R.id.createAccountRedirectBtn)
    val progressIndicator: ProgressBar = root.findViewById(R.id.progressIndicator)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityLoginBinding(inflater.inflate(R.layout.activity_login, null, false))
    }
}

class ActivityRegisterBinding private constructor(val root: View) {
    val phoneInput: EditText = root.findViewById(R.id.phoneInput)
    val passwordInput: EditText = root.findViewById(R.id.passwordInput)
    val createAccountBtn: Button = root.findViewById(R.id.createAccountBtn)
    val loginRedirectBtn: Button = root.findViewById(R.id.loginRedirectBtn)
    val progressIndicator: ProgressBar = root.findViewById(R.id.progressIndicator)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityRegisterBinding(inflater.inflate(R.layout.activity_register, null, false))
    }
}
