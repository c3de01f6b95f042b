package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.platform.ComposeView

/** The Compose view a camera screen hands to the camera view to draw its AR overlay in. */
typealias ArComposeView = ComposeView
