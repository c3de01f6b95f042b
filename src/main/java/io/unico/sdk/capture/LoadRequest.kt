package io.unico.sdk.capture

/** What a loader is asked to load (AsyncLoader, Loader). */
interface LoadRequest
