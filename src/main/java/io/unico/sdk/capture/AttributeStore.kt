package io.unico.sdk.capture

/** Keyed switches ConfigRepositoryImpl stores from a fetched configuration's features (resolved from ServiceLocator). */
interface AttributeStore {
    fun put(key: String, value: Boolean)
}
