package io.unico.sdk.capture

/** The scroll indicator ScrollIndicatorsProvider hands out; no member is called on it. */
interface ScrollIndicator

/** The registered [ScrollIndicator] ScrollIndicatorsProvider looks up (written with its interface by capm). */
class DefaultScrollIndicator : ScrollIndicator
