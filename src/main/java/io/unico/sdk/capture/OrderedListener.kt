package io.unico.sdk.capture

/** Told of each changed value; answers a result (ListBroadcaster). */
interface OrderedListener<I, O> {
    fun onChanged(value: I): O
}
