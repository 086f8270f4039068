/*
 * Checks that EmptyActivity opens the stored visit URL in a view intent when first created, uses a
 * fixed default when the stored URL is empty, and that its buttons reopen the page or finish the
 * screen.
 */
package com.jalviren.game

import android.content.Intent
import android.view.View
import com.jalviren.game.activities.EmptyActivity
import com.jalviren.game.core.utils.SharedPrefsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmptyActivityTest {
    /**
     * Only ACTION_VIEW intents count, and the result is the URL they open.
     */
    private fun opened(activity: EmptyActivity): String? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun opensTheStoredPageOrTheDefaultAndReopensItOnStart() {
        val app = RuntimeEnvironment.getApplication()
        // An empty stored URL must make the screen open the default page.
        SharedPrefsService().updateGeneralUserVisitUrl(app, "")
        val blank = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        assertEquals("https://gamesnacks.com/", opened(blank))

        SharedPrefsService().updateGeneralUserVisitUrl(app, "https://visit.example/")
        val controller = Robolectric.buildActivity(EmptyActivity::class.java).setup()
        assertEquals("https://visit.example/", opened(controller.get()))
        // A recreated activity opens nothing by itself; the page comes back only through startBtn.
        val activity = controller.recreate().get()
        assertNull(opened(activity))
        activity.findViewById<View>(R.id.startBtn).performClick()
        assertEquals("https://visit.example/", opened(activity))
        activity.findViewById<View>(R.id.closeBtn).performClick()
        assertTrue(activity.isFinishing)
    }
}
