package io.unico.sdk.capture

/** CaptureModule.register() key for what DatabaseSupplier builds (startInstrumentation); no member is called on it. */
interface openOrCreateDatabase
