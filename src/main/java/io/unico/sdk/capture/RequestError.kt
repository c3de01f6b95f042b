package io.unico.sdk.capture

/** The error of a package request (RequestContract.Handler.onError; no member is read in the tree). */
interface RequestError
