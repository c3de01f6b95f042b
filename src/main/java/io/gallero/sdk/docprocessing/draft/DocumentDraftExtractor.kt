/*
 * Splits a snapped multi-page picture into document drafts; an app may hand one to the initializer.
 */
package io.gallero.sdk.docprocessing.draft

import android.graphics.Bitmap

fun interface DocumentDraftExtractor {
    fun extract(image: Bitmap): List<Bitmap>
}
