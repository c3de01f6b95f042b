/*
 * Immutable settings for status and navigation bar padding, both off by default.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Immutable

@Immutable
data class GalleroTopBarConfiguration(
  val addStatusBarPadding: Boolean = false,
  val addNavigationBarPadding: Boolean = false,
)
