package io.unico.sdk.capture

/** The capture controller that ControllerFactory builds and CaptureCoordinator runs over. */
interface CaptureController
