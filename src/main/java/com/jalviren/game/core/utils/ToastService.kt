/*
 * Shows a long toast whose text is the title, a line break, then the message; the success, warning
 * and error calls share one path and look identical.
 */
package com.jalviren.game.core.utils

import android.content.Context
import android.widget.Toast

class ToastService {
    fun showSuccess(context: Context, title: String, message: String) = show(context, title, message)

    fun showWarning(context: Context, title: String, message: String) = show(context, title, message)

    fun showError(context: Context, title: String, message: String) = show(context, title, message)

    private fun show(context: Context, title: String, message: String) {
        Toast.makeText(context, "$title\n$message", Toast.LENGTH_LONG).show()
    }
}
