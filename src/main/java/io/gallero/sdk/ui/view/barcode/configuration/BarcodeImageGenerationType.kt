/*
 * Which image a barcode scan keeps: none, the frame it was read from, or a picture taken for it.
 */
package io.gallero.sdk.ui.view.barcode.configuration

enum class BarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE,
}
