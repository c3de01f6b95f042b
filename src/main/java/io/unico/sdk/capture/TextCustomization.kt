package io.unico.sdk.capture

/** The host's text customisation of the liveness screen (LivenessSdk.applyDynamicStrings); no member is read. */
interface TextCustomization
