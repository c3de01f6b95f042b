package io.unico.sdk.capture

/** CaptureModule.register() key for what ReflectiveDatabaseListFactory builds. */
typealias databaseList = DatabaseList
