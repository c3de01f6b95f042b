package io.unico.sdk.capture

/** Key CaptureModule.registerDependencies() binds to [ThumbnailDirectActionProvider]; the tree calls no member on it. */
interface ThumbnailDirectActionComponent
