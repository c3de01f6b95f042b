package io.unico.sdk.capture

/** The parameters a record decode may take (TextDecoder.decodeRecord, DelegatorCallback.transformBytes); a parameter type only: no member is called on it. */
interface DecodeParams
