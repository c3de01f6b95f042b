package io.unico.sdk.capture

/** The result data a [ResultDataSource] fetches (ResultRepository). */
interface FetchedData
