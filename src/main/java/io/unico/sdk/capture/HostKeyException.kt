package io.unico.sdk.capture

/** The failure of a host key validation, with the status code the request answered, if any. */
class HostKeyException(message: String?, val statusCode: Int?) : Exception(message)
