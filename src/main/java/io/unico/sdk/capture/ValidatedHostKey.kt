package io.unico.sdk.capture

/** A host key HostKeyValidator accepted (no member is read in the tree). */
interface ValidatedHostKey
