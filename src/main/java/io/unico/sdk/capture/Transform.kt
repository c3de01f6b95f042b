package io.unico.sdk.capture

/** A transform in the list TransformListProvider registers; no member is called on it. */
interface Transform
