package io.unico.sdk.capture

/** The failure a Fetcher's outcome carries (Fetcher.fetch); nothing builds or reads one in the tree beyond naming it. */
class UnicoCheckException : Exception()
