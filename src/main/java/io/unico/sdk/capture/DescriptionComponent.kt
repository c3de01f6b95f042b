package io.unico.sdk.capture

/** Key CaptureModule.registerDependencies() binds to [DescriptionProvider]; the tree calls no member on it. */
interface DescriptionComponent
