/*
 * Sealed base: all subclasses share this package and module, so when can be exhaustive.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

sealed class ScanningState
