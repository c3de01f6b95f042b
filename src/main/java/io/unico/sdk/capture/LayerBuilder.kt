package io.unico.sdk.capture

/** What CaptureModule registers BuildLayerFactory under; a [LayerSource] is one. */
interface LayerBuilder
