package io.unico.sdk.capture

/** What a load answers (AsyncLoader, SuspendFetcher). */
interface LoadResult<T>
