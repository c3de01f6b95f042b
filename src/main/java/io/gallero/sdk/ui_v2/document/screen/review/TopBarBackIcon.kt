/*
 * Supplies the auto-mirrored back arrow icon, which flips its direction in right-to-left layouts.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

val topBarBackIcon = { Icons.AutoMirrored.Filled.ArrowBack }
