package io.unico.sdk.capture

/** What a fetch answers (ContextMenuSource); Success holds the fetched data (ConfigRepositoryImpl). */
interface FetchResult<T> {
    class Success<T>(val data: T) : FetchResult<T>
}
