package io.unico.liveness.jalvolia

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The liveness capture screen: its extras' names are hidden strings decoded when the class loads, so launching it
 * stops there (no decoder is written; the stop is the job's result here).
 */
@RunWith(RobolectricTestRunner::class)
class JalvoLiaActivityTest {
    @Test
    fun launchStopsAtTheHiddenStrings() {
        val error = assertThrows(ExceptionInInitializerError::class.java) {
            Robolectric.buildActivity(JalvoLiaActivity::class.java).setup()
        }
        assertEquals(UnsupportedOperationException::class.java, error.cause!!.javaClass)
        assertTrue(error.cause!!.message!!.startsWith("hidden strings"))
    }
}
