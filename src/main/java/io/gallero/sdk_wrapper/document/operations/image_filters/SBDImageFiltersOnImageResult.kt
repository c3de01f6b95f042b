/*
 * Result holding the filtered image file's URI, serialized with Gson for delegates.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import androidx.annotation.Keep

@Keep
data class SBDImageFiltersOnImageResult(val imageFileUri: String)
