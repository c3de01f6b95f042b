package io.unico.sdk.capture

/** Source looked up by DecryptingFactory and registered by setNextClusterForwardId; no member is called on it. */
interface getNextFocusUpId
