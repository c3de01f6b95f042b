package io.unico.sdk.capture

/** Registered by CaptureModule (ThumbnailProvider makes it), handed to AssistComponent; no member is called on it. */
interface ThumbnailComponent
