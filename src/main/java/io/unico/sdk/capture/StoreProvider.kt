package io.unico.sdk.capture

/** The stores a value is kept in (CallbackRegistry keeps the callbacks there, ForegroundServiceDispatcher the text). */
interface StoreProvider {
    fun stores(): List<Store>

    /** A store of values by key; an unknown key reads null. */
    interface Store {
        fun read(key: String): Any?
        fun write(key: String, value: Any?)
    }
}
