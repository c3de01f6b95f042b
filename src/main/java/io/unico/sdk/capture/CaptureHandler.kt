package io.unico.sdk.capture

/** The capture handler that the loader lambdas register (CaptureSession resolves it). */
interface CaptureHandler

/** The handler registered by default (UnicoCheckLoaderLambda19). */
class DefaultCaptureHandler : CaptureHandler
