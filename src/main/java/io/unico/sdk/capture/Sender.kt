package io.unico.sdk.capture

/** What a RemoteFetcher sends through; no member is called on it. */
interface Sender
