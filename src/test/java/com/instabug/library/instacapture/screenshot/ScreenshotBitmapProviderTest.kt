/*
 * Captures a screenshot of a running Robolectric activity that shows a single TextView, and checks
 * that the bitmap has the decor view's width and height. The main looper is idled once after
 * setContentView. It is then idled again inside a loop that polls every 20 ms, for up to 5 s,
 * until the subscriber has set the bitmap.
 */
package com.instabug.library.instacapture.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenshotBitmapProviderTest {

    @Test
    fun capturesTheRunningActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(TextView(activity).apply { text = "screen" })
        shadowOf(Looper.getMainLooper()).idle()

        var shot: Bitmap? = null
        ScreenshotBitmapProvider.capture(activity, null).subscribe({ shot = it as Bitmap }, { throw it as Throwable })
        val end = System.currentTimeMillis() + 5000
        while (shot == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val decor = activity.window.decorView
        assertEquals(listOf(decor.width, decor.height), listOf(shot!!.width, shot!!.height))
    }
}
