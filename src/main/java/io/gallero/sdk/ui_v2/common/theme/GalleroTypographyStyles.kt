package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The text styles of the v2 screens, by the names the screens read. */
@Immutable
class GalleroTypography(
    val h1: TextStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
    val h2: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
    val h3: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
    val subtitle1: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    val subtitle2: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    val subtitle3: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
    val body1: TextStyle = TextStyle(fontSize = 16.sp),
    val body2: TextStyle = TextStyle(fontSize = 14.sp),
    val caption1: TextStyle = TextStyle(fontSize = 12.sp),
    val caption2: TextStyle = TextStyle(fontSize = 11.sp),
)
