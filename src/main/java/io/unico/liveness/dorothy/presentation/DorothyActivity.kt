package io.unico.liveness.dorothy.presentation

import androidx.appcompat.app.AppCompatActivity

/**
 * Host activity of a liveness capture: the capture launchers register their result callbacks on it, start the
 * liveness screen from it and finish it when the capture is over.
 */
open class DorothyActivity : AppCompatActivity()
