package io.unico.sdk.capture

/** The capture backend that StopInteractionFactory registers and the interaction/service are built over. */
interface CaptureBackend

/** The backend registered by default (StopInteractionFactory). */
class DefaultCaptureBackend : CaptureBackend
