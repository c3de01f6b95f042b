package io.unico.sdk.capture

/** The capture environment the registry hands out (CapturePresenterFactory, ContentCaptureFactory). */
interface CaptureEnvironment
