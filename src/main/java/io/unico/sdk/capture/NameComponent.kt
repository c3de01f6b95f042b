package io.unico.sdk.capture

/** Key CaptureModule.registerDependencies() binds to [NameComponentFactory]; the tree calls no member on it. */
interface NameComponent
