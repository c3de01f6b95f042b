package delivery.borabora.helpers

import android.view.View
import android.view.ViewGroup
import delivery.borabora.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The alert window's confirm button runs the caller's action through the click dispatcher, once per click. */
@RunWith(RobolectricTestRunner::class)
class AlertWindowClickTest {

    @Test
    fun confirmClickRunsTheAction() {
        var runs = 0
        Helpers.showAlertWindow(RuntimeEnvironment.getApplication(), "Update", "Settings changed") { runs++ }
        // The window holds the layout twice (its content view, then the binding's copy, which gets the listeners).
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!
        val confirm = content.getChildAt(content.childCount - 1).findViewById<View>(R.id.btnConfirm)!!
        assertEquals(0, runs)

        confirm.performClick()
        assertEquals(1, runs)
    }
}
