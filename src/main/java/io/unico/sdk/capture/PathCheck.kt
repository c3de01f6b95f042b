package io.unico.sdk.capture

/** A check from an input to a result (FileChecker extends it); no caller runs one through this type, so it declares none. */
interface PathCheck<I, O>
