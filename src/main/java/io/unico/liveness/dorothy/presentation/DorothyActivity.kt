package io.unico.liveness.dorothy.presentation

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Host activity of a liveness capture: the capture launchers register their result callbacks on it, start the
 * liveness screen from it and finish it when the capture is over.
 */
open class DorothyActivity : AppCompatActivity() {
    companion object {
        /** A click on a view of the capture screen runs the action bound to it (ClickDispatcher's other kind). */
        @JvmStatic
        fun k(action: () -> Unit, view: View) {
            action()
        }
    }
}
