package io.unico.sdk.capture

/** Why RemoteConfigLoader could not load the remote configuration (no member is read in the tree). */
interface RemoteConfigFailure
