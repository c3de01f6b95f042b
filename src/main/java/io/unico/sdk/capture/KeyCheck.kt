package io.unico.sdk.capture

/** A key checked against what is allowed (CameraControl.isKeyAllowed, CameraSession.hasKey). */
interface KeyCheck
