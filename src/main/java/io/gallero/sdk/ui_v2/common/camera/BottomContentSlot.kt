/*
 * Holds the bottom composable content and emits it when invoked during composition.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable

class BottomContentSlot(private val bottomContent: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        bottomContent()
    }
}
