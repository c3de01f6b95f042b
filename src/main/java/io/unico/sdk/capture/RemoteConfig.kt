package io.unico.sdk.capture

/** The remote configuration RemoteConfigLoader loads (no member is read in the tree). */
interface RemoteConfig
