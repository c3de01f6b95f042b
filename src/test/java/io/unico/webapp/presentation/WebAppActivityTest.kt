package io.unico.webapp.presentation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The web-app capture screen: its error text and JavaScript interface name are hidden strings decoded when the class
 * loads, so launching it stops there, before the page is loaded (no decoder is written).
 */
@RunWith(RobolectricTestRunner::class)
class WebAppActivityTest {
    @Test
    fun launchStopsAtTheHiddenStrings() {
        val error = assertThrows(ExceptionInInitializerError::class.java) {
            Robolectric.buildActivity(WebAppActivity::class.java).setup()
        }
        assertEquals(UnsupportedOperationException::class.java, error.cause!!.javaClass)
        assertTrue(error.cause!!.message!!.startsWith("hidden strings"))
    }
}
