package io.unico.sdk.capture

/** What CaptureModule.createCacheDrawing() hands out: IndexedRunnable(3) (runs CaptureModule.init), an Injectable. */
typealias CacheDrawing = Injectable
