package io.unico.sdk.capture

/** recreate.kt builds it with an index, as setNextClusterForwardId builds IndexedRunnable: the same injectable. */
typealias CacheDrawer = IndexedRunnable
