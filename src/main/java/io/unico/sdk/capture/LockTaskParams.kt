package io.unico.sdk.capture

/** The parameters a lock-task converter converts (LockTaskConverter). */
interface LockTaskParams
