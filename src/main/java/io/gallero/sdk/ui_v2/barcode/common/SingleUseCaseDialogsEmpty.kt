/*
 * Declares a private function whose body does nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

private fun SingleUseCaseDialogsEmpty() { }
