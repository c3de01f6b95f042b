/*
 * Checks that observeIfNotActiveNonNull registers a single callback when it is called twice for an
 * owner that is only CREATED while another owner already observes. After the owner starts, one
 * value set on the LiveData reaches the list exactly once.
 */
package delivery.borabora.common.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveDataExtTest {

    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }

    @Test
    fun observeIfNotActiveNonNullRegistersOneCallbackPerOwner() {
        val result = MutableLiveData<String>()
        // A screen sets up its observers twice before it starts; a second screen is showing.
        val screen = Owner().apply { lifecycle.currentState = Lifecycle.State.CREATED }
        val other = Owner().apply { lifecycle.currentState = Lifecycle.State.STARTED }
        // The STARTED owner's observer means the LiveData already has an active observer when the
        // screen registers.
        result.observeNonNull(other) {}
        val received = mutableListOf<String>()
        repeat(2) { result.observeIfNotActiveNonNull(screen) { received += it } }
        screen.lifecycle.currentState = Lifecycle.State.STARTED

        result.value = "accepted"
        assertEquals(listOf("accepted"), received)
    }
}
