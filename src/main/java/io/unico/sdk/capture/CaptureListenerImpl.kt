package io.unico.sdk.capture

/**
 * Registry key LazyCaptureListener resolves the capture listener under; what is registered there is a
 * [CaptureListener]. No member of its own is called.
 */
interface CaptureListenerImpl : CaptureListener
