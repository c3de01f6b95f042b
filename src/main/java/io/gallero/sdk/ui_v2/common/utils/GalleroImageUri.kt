/*
 * Typed wrapper around an Android Uri, which the image fetcher factory takes as input.
 */
package io.gallero.sdk.ui_v2.common.utils

import android.net.Uri

data class GalleroImageUri(
    val uri: Uri
)
