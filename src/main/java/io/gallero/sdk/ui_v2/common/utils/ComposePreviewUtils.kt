/*
 * Wraps preview content in a Gallero theme built from a palette and a string map, and exposes a
 * fixed red color meant only for previews.
 */
package io.gallero.sdk.ui_v2.common.utils

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme

@Composable
fun GalleroPreview(
    palette : Palette? = Palette(),
    mappedStrings: Map<String, String>,
    content : @Composable () -> Unit
) {
    // Content reads the theme through LocalGalleroTheme, so it sees exactly this palette and this
    // localization.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(palette = palette ?: Palette(), localization = Localization(mappedStrings.toMutableMap())),
    ) {
     content.invoke()
    }
}

private val _galleroRed = GalleroColor("#C8193C", false)

@Composable
@SuppressLint("ComposableNaming")
fun GalleroRed() : GalleroColor {
    // LocalInspectionMode is true only in tooling previews, so calling this at runtime throws
    // instead of returning the color.
    if (!LocalInspectionMode.current)
        throw IllegalStateException("GalleroRed should only be used in preview or in Gallero SDK internal demo!!!")

    return _galleroRed
}
