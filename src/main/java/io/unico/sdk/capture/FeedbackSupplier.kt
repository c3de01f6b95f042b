/*
 * Supplies a new FeedbackController bound to the given Context on each call.
 */
package io.unico.sdk.capture

import android.content.Context

internal class FeedbackSupplier(private val context: Context) : () -> FeedbackController {

    override operator fun invoke(): FeedbackController = create()

    fun create(): FeedbackController = FeedbackController(context)

}
