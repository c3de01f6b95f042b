package io.unico.sdk.capture

/** Told of each change of a value; answers a result (BooleanBroadcaster). */
interface BooleanListener<T, R> {
    fun onChanged(value: T): R
}
