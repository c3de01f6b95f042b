package io.unico.sdk.capture

/** The animation settings DrawSupplier resolves from the registry for the component it builds; it reads no member. */
interface AnimationConfig
