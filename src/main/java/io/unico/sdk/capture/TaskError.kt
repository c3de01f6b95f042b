package io.unico.sdk.capture

/** The error a capture task fails with (CaptureTaskCallback.onFailure; no member is read in the tree). */
interface TaskError
