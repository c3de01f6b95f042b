package io.unico.sdk.capture

/** A store of values kept as lists under a key (PreferenceListStore keeps them in shared preferences). */
interface ListStore {
    fun clear(key: String)
    fun save(entry: StoreEntry): Boolean
    fun load(key: String): List<Any>?
}
