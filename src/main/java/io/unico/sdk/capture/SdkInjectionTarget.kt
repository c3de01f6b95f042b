package io.unico.sdk.capture

/** What the SDK's injections are made for, as the registry holds it; the tree calls no member of it. */
interface SdkInjectionTarget
