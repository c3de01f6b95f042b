package io.unico.sdk.capture

/** The capture backend client the registry hands out (DetachProvider). */
interface CaptureClient
