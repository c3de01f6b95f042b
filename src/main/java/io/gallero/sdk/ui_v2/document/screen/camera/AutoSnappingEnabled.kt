/*
 * Auto snapping runs only when enabled and scanning has not reached ErrorLimitReached.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal fun autoSnappingEnabled(enabled: Boolean, scanningState: ScanningState) = enabled && scanningState != ErrorLimitReached
