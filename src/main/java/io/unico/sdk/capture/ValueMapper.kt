package io.unico.sdk.capture

/** Maps an input to a value (BooleanCallback extends it); no caller maps through this type, so it declares none. */
interface ValueMapper<I, O>
