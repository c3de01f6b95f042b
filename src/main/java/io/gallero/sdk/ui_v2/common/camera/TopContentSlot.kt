/*
 * Holds top composable content and emits it when invoked.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable

class TopContentSlot(private val topContent: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        topContent()
    }
}
