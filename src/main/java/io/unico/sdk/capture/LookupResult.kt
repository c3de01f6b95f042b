package io.unico.sdk.capture

/** What a cluster lookup answers (ClusterLookup). */
interface LookupResult<T>
