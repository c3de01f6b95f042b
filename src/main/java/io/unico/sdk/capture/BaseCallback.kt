package io.unico.sdk.capture

/** The base of the drag and extended callbacks (DragCallback, ExtendedCallback). */
interface BaseCallback
