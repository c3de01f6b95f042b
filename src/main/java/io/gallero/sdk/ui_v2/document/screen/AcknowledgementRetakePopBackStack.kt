/*
 * Pops one back-stack entry, and does nothing when the host has no navigation controller.
 */
package io.gallero.sdk.ui_v2.document.screen

internal suspend fun acknowledgementRetakePopBackStack(model: DocumentScannerHostViewModel) {
    model.navController()?.popBackStack()
}
