/*
 * Lets a plain callback on a coroutine scope be called as a suspend function; it never suspends.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.CoroutineScope

class BarcodeScannerCheckPermission(
    private val receiver: (CoroutineScope) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        receiver(scope)
    }
}
