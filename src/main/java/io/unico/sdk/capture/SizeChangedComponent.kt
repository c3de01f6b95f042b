package io.unico.sdk.capture

/** The component UnicoCheckCamera.findSizeChanged looks up in the registry; no member is called on it. */
interface SizeChangedComponent
