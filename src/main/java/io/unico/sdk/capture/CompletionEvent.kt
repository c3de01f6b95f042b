package io.unico.sdk.capture

/** Raised by SessionCoroutine when its session has an observer: whether the request succeeded. */
class CompletionEvent(val completed: Boolean)
