package io.unico.sdk.capture

/** What a [ServiceHandle] is built over (PermissionSupplier looks it up in the registry). */
interface ServiceDependency
