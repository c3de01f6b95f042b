package io.unico.sdk.capture

/** A loaded service's result (CaptureCallbacks.loadService, RequestRunner); no member is called on it. */
interface ServiceResult<T>
