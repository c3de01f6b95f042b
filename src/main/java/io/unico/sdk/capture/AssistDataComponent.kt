package io.unico.sdk.capture

/** Key CaptureModule.registerDependencies() binds to [AssistDataProvider]; the tree calls no member on it. */
interface AssistDataComponent
