package app.briletia.core.extensions

import android.content.Intent

// Intentionally a no-op.
fun Intent.printIfDebug(logTag: String = "printIfDebug", method: String = "onReceive", builder: StringBuilder.() -> Unit = {}) {
}
