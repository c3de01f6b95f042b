/*
 * Stand-in for the SDK's MRZ scanner (native OCR engine, not available from any registry). It
 * finds no machine readable zone: every image gives an unsuccessful result with no document.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import io.gallero.mrzscanner.model.MRZGenericDocument

class MRZScanner {
    fun recognizeMRZBitmap(bitmap: Bitmap, orientation: Int): MRZGenericDocument? = MRZGenericDocument(null)

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): MRZGenericDocument? = MRZGenericDocument(null)
}
