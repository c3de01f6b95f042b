package io.unico.sdk.capture

/** The capture tracker the registry hands out (ContextLambda). */
interface CaptureTracker
