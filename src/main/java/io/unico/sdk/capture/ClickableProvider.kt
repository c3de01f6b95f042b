package io.unico.sdk.capture

/** Provides the clickable component (ClickableProviderLambda). */
interface ClickableProvider

/** The provider over the registered [Clickable] (ClickableProviderLambda). */
class ClickableWrapper(private val clickable: Clickable) : ClickableProvider
