package io.gallero.sdk.ui_v2.common.mappers

import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.ui_v2.common.AspectRatio

/** The detector's form of a required page aspect ratio. */
fun AspectRatio.toSdk(): PageAspectRatio = PageAspectRatio(width, height)
