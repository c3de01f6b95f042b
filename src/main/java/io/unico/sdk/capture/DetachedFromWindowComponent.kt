package io.unico.sdk.capture

/** The detached-from-window component UnicoCheckCamera looks up in the registry. */
interface DetachedFromWindowComponent
