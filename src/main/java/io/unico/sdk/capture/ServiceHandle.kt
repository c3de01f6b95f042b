package io.unico.sdk.capture

/** The service handle PermissionSupplier hands out; no member is called on it. */
interface ServiceHandle
