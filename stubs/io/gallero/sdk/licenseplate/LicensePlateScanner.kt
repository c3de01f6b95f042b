/*
 * Stand-in for the SDK's licence plate scanner (native OCR engine, not available from any registry).
 * It reads no plate: every frame gives null.
 */
package io.gallero.sdk.licenseplate

class LicensePlateScanner {
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): LicensePlateScanResult? = null
}
