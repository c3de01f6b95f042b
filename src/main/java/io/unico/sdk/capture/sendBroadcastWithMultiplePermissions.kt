package io.unico.sdk.capture

/** CaptureModule.register() key for what PermissionSupplier builds. */
typealias sendBroadcastWithMultiplePermissions = ServiceHandle
