package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Space as tall as the status bar. */
@Composable
fun StatusBarSpacer(modifier: Modifier = Modifier) = Spacer(modifier.windowInsetsTopHeight(WindowInsets.statusBars))

/** Space as tall as the navigation bar. */
@Composable
fun NavBarSpacer(modifier: Modifier = Modifier) = Spacer(modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
