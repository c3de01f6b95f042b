package io.unico.sdk.capture

/** The data of a looked-up cluster (ClusterLookup). */
interface ClusterData
