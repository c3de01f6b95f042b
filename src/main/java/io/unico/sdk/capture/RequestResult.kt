package io.unico.sdk.capture

/** The result of a package request (RequestContract.Handler.onResult; no member is read in the tree). */
interface RequestResult
