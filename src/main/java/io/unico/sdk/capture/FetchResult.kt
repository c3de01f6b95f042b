package io.unico.sdk.capture

/** What a fetch answers (ContextMenuSource). */
interface FetchResult<T>
