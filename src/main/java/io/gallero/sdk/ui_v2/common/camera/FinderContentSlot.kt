/*
 * Holds the finder composable content and emits it when invoked from composition.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.runtime.Composable

class FinderContentSlot(private val finderContent: @Composable () -> Unit) {
    @Composable
    operator fun invoke() {
        finderContent()
    }
}
