package io.unico.sdk.capture

/** A service call's response (raw in RequestRunner); no member is called on it. */
interface ServiceResponse<T>
