package io.unico.sdk.capture

/** The extras a record decode may take (TextDecoder.decodeRecord); a parameter type only: no member is called on it. */
interface DecodeExtras
