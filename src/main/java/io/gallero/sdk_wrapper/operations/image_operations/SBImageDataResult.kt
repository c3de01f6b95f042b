/*
 * Carries Base64-encoded image bytes for serialization to JSON for DS-type callers.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import androidx.annotation.Keep

@Keep
data class SBImageDataResult(
    val base64ImageData: String
)
