package io.unico.sdk.capture

/** What a RemoteFetcher fetches; no member is called on it. */
interface RemoteData
