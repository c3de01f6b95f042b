/*
 * Renders the scanner's top bar from the configuration's topBar settings and turns a close-button
 * press into a close callback with reason CanceledByUser.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar

@Composable
internal fun BarcodeScannerTopBar(
    configuration: BarcodeScannerConfiguration,
    onBarcodeScannerClosed: (reason: CloseReason) -> Unit,
) {
    // Only the empty Modifier is passed, so this call adds no size, padding or other modifiers to
    // the common top bar.
    GalleroCommonTopBar(
        modifier = Modifier,
        config = configuration.topBar,
        goBack = { onBarcodeScannerClosed.invoke(CanceledByUser) },
    )
}
