/*
 * Supplies a freshly constructed requestShowKeyboardShortcuts on each invoke of this no-argument
 * function, with no state held between calls.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.requestShowKeyboardShortcuts

import kotlin.jvm.functions.Function0

internal object ShortcutsProvider : Function0<requestShowKeyboardShortcuts> {
    override fun invoke(): requestShowKeyboardShortcuts {
        return requestShowKeyboardShortcuts()
    }
}
