package io.unico.sdk.capture

/** The data an asynchronous load answers (AsyncLoader). */
interface LoadedData
