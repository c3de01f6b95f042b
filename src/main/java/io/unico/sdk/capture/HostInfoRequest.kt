package io.unico.sdk.capture

/** A request for host info (HostInfoProvider). */
interface HostInfoRequest
