package io.unico.sdk.capture

/** The SDK configuration AcessoBioListener resolves from the ServiceLocator (no member is called in the tree). */
interface SdkConfig
