package io.unico.sdk.capture

/** The capture observer CameraConsentController takes from the ServiceLocator (no member is called in the tree). */
interface CaptureObserver
