package io.unico.sdk.capture

import android.content.Context

/** Controller built over the app's context by DelegateSupplier. */
class DelegateController(private val context: Context)
