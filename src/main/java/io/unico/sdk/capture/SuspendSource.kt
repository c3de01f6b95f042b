package io.unico.sdk.capture

/** A suspending source from [I] to [O] (SuspendCaptureSource fixes both); no member is called on it in the tree. */
interface SuspendSource<I, O>
