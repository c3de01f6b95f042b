/*
 * Lets composables attach a key-event handler under a string key to a register shared through
 * composition. The modifier reads the register from LocalKeyCodeProvider, stores the handler in
 * its map when it enters composition, and removes it by the same key when it leaves.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier

/**
 * Readers with no provider above them get the register built by this default lambda.
 */
val LocalKeyCodeProvider: ProvidableCompositionLocal<KeyCodeLocalRegister> =
    compositionLocalOf { KeyCodeLocalRegister() }

@Composable
fun Modifier.registerKeyCodeHandler(
    key: String,
    onKeyCode: (KeyEvent) -> Boolean
): Modifier {
    val localKeyHandlerRegistation: KeyCodeLocalRegister = LocalKeyCodeProvider.current
    // Keyed only on key, so a new onKeyCode lambda with the same key keeps the first handler,
    // while a changed key disposes the old entry and registers anew.
    DisposableEffect(key) {
        localKeyHandlerRegistation.mappedStrings[key] = OnKeyCodeListener(onKeyCode)
        onDispose {
            localKeyHandlerRegistation.DisposeKeyCodeHandler(key)
        }
    }
    // Returns the receiver unchanged; the only effect is the registration.
    return this
}
