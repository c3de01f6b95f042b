package io.unico.sdk.capture

/** The payload that goes with a camera session's result (CameraSession.setResult). */
interface ResultPayload
