package io.unico.sdk.capture

/** The mode a path is loaded in (SuspendListOp). */
interface LoadMode
