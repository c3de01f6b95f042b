package io.unico.sdk.capture

/** Options a PayloadCipher.decrypt call carries; no member is called on them. */
interface CipherOptions
