package io.unico.sdk.capture

/** The host info a host-info provider resolves (HostInfoProvider). */
interface HostInfo
