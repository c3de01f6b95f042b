package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.runtime.compositionLocalOf

/** The native (non-JSON) settings of the document screens. */
val LocalDocumentNativeConfiguration = compositionLocalOf { DocumentNativeConfiguration() }

/** Positions the camera screen records for the snap animation (for example "previewRect"). */
val LocalDocumentAnimationMetadata = compositionLocalOf<MutableMap<String, Any>> { mutableMapOf() }
