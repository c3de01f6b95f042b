package io.unico.sdk.capture

/** The credentials a [TokenSource] fetches (TokenProvider). */
interface Credentials
