/*
 * When a barcode image is produced: never, from video frame, or captured.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE,
}
