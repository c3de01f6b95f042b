package io.unico.sdk.capture

/** The storage context a message lookup may take (CameraSession.getMessage, OpaqueHandlerHolder.lookup). */
interface StorageContext
