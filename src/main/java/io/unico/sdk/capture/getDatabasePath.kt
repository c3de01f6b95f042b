package io.unico.sdk.capture

/** CaptureModule.register() key for what DatabasePathFactory builds. */
typealias getDatabasePath = DatabasePath
