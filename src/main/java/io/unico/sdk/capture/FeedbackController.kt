package io.unico.sdk.capture

import android.content.Context

/** Controller built over the app's context by FeedbackSupplier. */
class FeedbackController(private val context: Context)
