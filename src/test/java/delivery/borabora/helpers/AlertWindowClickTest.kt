package delivery.borabora.helpers

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import delivery.borabora.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The alert window shows over the lock screen; its confirm button runs the caller's action through
 * the click dispatcher, once per click, and closes the window.
 */
@RunWith(RobolectricTestRunner::class)
class AlertWindowClickTest {

    @Test
    fun confirmClickRunsTheAction() {
        var runs = 0
        Helpers.showAlertWindow(RuntimeEnvironment.getApplication(), "Update", "Settings changed") { runs++ }
        assertEquals(0, runs)

        confirmButton().performClick()
        assertEquals(1, runs)
    }

    @Test
    fun confirmClickClosesTheWindow() {
        Helpers.showAlertWindow(RuntimeEnvironment.getApplication(), "Update", "Settings changed") {}
        confirmButton().performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun windowShowsOverTheLockScreen() {
        Helpers.showAlertWindow(RuntimeEnvironment.getApplication(), "Update", "Settings changed") {}
        val lockScreen = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        assertEquals(lockScreen, ShadowDialog.getLatestDialog().window!!.attributes.flags and lockScreen)
    }

    // The window holds the layout twice (its content view, then the binding's copy, which gets the listeners).
    private fun confirmButton(): View {
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!
        return content.getChildAt(content.childCount - 1).findViewById(R.id.btnConfirm)!!
    }
}
