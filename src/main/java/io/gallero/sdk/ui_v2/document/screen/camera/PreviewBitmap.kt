package io.gallero.sdk.ui_v2.document.screen.camera

import android.graphics.Bitmap

/**
 * Container for a camera preview bitmap.
 *
 * @param[bitmap] Preview bitmap.
 * @param[orientation] Orientation of the preview bitmap.
 */
class PreviewBitmap(val bitmap: Bitmap?, val orientation: Int)
