/*
 * Payload-free ScanningState singleton; ProcessingStateFlow maps it to false.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

data object ErrorLimitReached : ScanningState()
