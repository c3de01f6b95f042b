/*
 * Feeds three WebEngage push payloads through the SDK with CustomCallback registered as the custom
 * render callback, then checks the content layouts of the posted notifications. The timer and bar
 * template types each get their own template layout, while the other type ends up with no custom
 * content view.
 */
package com.webengage.pushtemplates

import android.app.NotificationManager
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomCallbackTest {

    @Test
    fun timerAndBarPushesBecomeTemplateNotifications() {
        val app = RuntimeEnvironment.getApplication()
        WebEngage.engage(app, WebEngageConfig.Builder().build())
        WebEngage.registerCustomPushRenderCallback(CustomCallback())
        // future_time is given as a decimal string of epoch milliseconds one minute ahead, so the
        // timer's end lies in the future.
        val end = (System.currentTimeMillis() + 60_000).toString()
        for (type in listOf("timer", "bar", "other")) {
            WebEngage.get().receive(
                mapOf("source" to "webengage", "id" to type, "title" to "Offer", "message" to "ends soon",
                    "template_type" to type, "future_time" to end)
            )
        }

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Comparing as a set checks which layouts appear, not how many notifications were posted.
        assertEquals(
            setOf(R.layout.layout_timer_template, R.layout.layout_progressbar_template, null),
            shown.map { it.contentView?.layoutId }.toSet()
        )
    }
}
