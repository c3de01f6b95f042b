package io.unico.sdk.capture

/** The node a suspend provider fetches (SuspendProvider). */
interface FetchedNode
