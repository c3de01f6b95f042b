package io.unico.sdk.capture

/** The memory level a low-memory notice carries (LongPressListener.onLowMemory). */
interface MemoryLevel
