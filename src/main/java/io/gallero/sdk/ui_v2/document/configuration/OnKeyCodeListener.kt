/*
 * Wraps a key-event callback, which by default returns false.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent

class OnKeyCodeListener(
    val onKeyCode: (KeyEvent) -> Boolean = { false }
)
