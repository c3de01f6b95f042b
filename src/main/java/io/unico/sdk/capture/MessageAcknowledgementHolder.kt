package io.unico.sdk.capture

/** Holder handed to the biometric service with its capture callback ([RectsRequestFactory] makes it); the tree calls no member of it yet. */
class MessageAcknowledgementHolder
