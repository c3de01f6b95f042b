package io.unico.sdk.capture

/** Maps a value to another (AutofillPredicate maps a capture state to whether it is accepted). */
interface combined<T, R> {
    fun map(p1: T): R
}
