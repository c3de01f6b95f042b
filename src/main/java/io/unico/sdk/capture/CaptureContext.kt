package io.unico.sdk.capture

import android.content.Context

// The host context the capture components are resolved with (CaptureContextFactory, DrawSupplier).
class CaptureContext(val context: Context)
