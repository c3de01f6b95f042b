package io.unico.sdk.capture

/** The capture SDK's exception (Fetcher answers it as an outcome); its message tells what failed. */
class UnicoCheckException(message: String?) : RuntimeException(message)
