/*
 * Supplies a new DelegateController bound to the given Context on each call.
 */
package io.unico.sdk.capture

import android.content.Context

internal class DelegateSupplier(private val context: Context) : () -> DelegateController {

    override operator fun invoke(): DelegateController = create()

    fun create(): DelegateController = DelegateController(context)

}
