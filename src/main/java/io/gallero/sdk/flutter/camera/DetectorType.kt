/*
 * The names must match exactly, because DetectorType.valueOf parses the detectorType string.
 */
package io.gallero.sdk.flutter.camera

enum class DetectorType {
    barcode,
    mrz,
    mc,
    ehic,
    document,
    payform,
}
