package io.unico.sdk.capture

/** What CaptureModule registers AssistContentProvider under; a [ProvidedComponent] is one. */
interface AssistContentComponent
