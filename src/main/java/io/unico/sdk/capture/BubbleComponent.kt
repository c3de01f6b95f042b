package io.unico.sdk.capture

/** The bubble component UnicoCheckCamera looks up in the registry. */
interface BubbleComponent
