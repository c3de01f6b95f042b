package io.unico.sdk.capture

/** A registration step run at start-up: the same type as [Injectable] (IndexedRunnable answers for both). */
typealias setWillNotCacheDrawing = Injectable
