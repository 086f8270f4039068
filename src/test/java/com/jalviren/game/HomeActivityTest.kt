/*
 * Spins the home screen's wheel and checks that a dialog appears only once the spin ends. The
 * dialog must show the fact for the slice under the pointer, and its close button must dismiss it.
 */
package com.jalviren.game

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bluehomestudio.luckywheel.LuckyWheel
import com.jalviren.game.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Test
    fun spinShowsTheFactOfTheSliceTheWheelStopsAt() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val wheel = activity.findViewById<LuckyWheel>(R.id.lwv)
        // A full pause, stop, restart and resume must not add the slices a second time; six are
        // still expected afterwards.
        controller.pause().stop().restart().resume()
        val primary = ContextCompat.getColor(activity, R.color.primary)
        val light = ContextCompat.getColor(activity, R.color.primary_light)
        // Six slices that alternate the primary and primary_light colours.
        assertEquals(List(3) { listOf(primary, light) }.flatten(), wheel.items.map { it.color })

        activity.findViewById<View>(R.id.spinBtn).performClick()
        // No dialog appears right after the click; the four seconds of idling give the spin time
        // to finish.
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Did you know?", dialog.findViewById<TextView>(R.id.dialogTitle).text)
        // The slice under the pointer at the top, counted clockwise from slice 0.
        val slice = ((360 - wheel.angle % 360) % 360 / 60).toInt()
        val fact = dialog.findViewById<TextView>(R.id.dialogDescription).text.toString()
        // Each entry is the opening word of one slice's fact, in slice order.
        val starts = listOf("Broccoli", "A dog", "Cats", "Some plants", "Strawberries", "Flowers")
        assertTrue(fact, fact.startsWith(starts[slice]))
        dialog.findViewById<View>(R.id.closeBtn).performClick()
        assertFalse(dialog.isShowing)
    }
}
