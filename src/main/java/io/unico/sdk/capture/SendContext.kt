package io.unico.sdk.capture

/** What EventRouter hands an [EventSender] along with an event; the tree calls no member of it. */
interface SendContext
