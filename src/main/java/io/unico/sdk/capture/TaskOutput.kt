package io.unico.sdk.capture

/** What a capture task produces (CaptureTaskCallback.produceOutput; no member is read in the tree). */
interface TaskOutput
