package io.unico.internal

import android.widget.Button
import android.widget.TextView
import io.unico.liveness.sdk.R
import io.unico.liveness.sdk.core.OzLivenessSDK
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The liveness SDK's log screen: shows what the SDK logged, and Clear empties both the screen and the SDK's log. */
@RunWith(RobolectricTestRunner::class)
class LivenessLogActivityTest {
    @Test
    fun showsTheSdkLogAndClearsIt() {
        OzLivenessSDK.logger.log("analysis", "folder uploaded")
        val activity = Robolectric.buildActivity(LivenessLogActivity::class.java).setup().get()
        val logView = activity.findViewById<TextView>(R.id.log_view)!!
        assertEquals("analysis: folder uploaded\n", logView.text.toString())

        activity.findViewById<Button>(R.id.clear_button)!!.performClick()
        assertEquals("", logView.text.toString())
        assertEquals("", OzLivenessSDK.logger.text)
    }
}
