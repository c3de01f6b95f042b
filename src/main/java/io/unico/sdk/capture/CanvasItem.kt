package io.unico.sdk.capture

/** One item of a canvas (CanvasItemSource). */
interface CanvasItem
