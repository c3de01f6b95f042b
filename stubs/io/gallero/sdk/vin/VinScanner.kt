/*
 * Stand-in for the SDK's vehicle identification number scanner (native OCR engine, not available
 * from any registry). It reads no text: every frame gives null.
 */
package io.gallero.sdk.vin

class VinScanner {
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): VinScanResult? = null
}
