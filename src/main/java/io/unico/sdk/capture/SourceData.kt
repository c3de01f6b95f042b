package io.unico.sdk.capture

/** What a DataSource fetches. */
interface SourceData
