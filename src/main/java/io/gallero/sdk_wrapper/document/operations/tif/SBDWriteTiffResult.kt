/*
 * Carries the URI of a written TIFF file back to the caller.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep

@Keep
data class SBDWriteTiffResult(val tiffFileUri: String)
