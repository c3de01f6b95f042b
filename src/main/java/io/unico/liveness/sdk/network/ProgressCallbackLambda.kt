/*
 * Forwards a numeric argument to the optional progress callback as its second value, with the
 * shared IntRef's current element as the first. A null callback makes the call do nothing.
 */
package io.unico.liveness.sdk.network

import kotlin.Unit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class ProgressCallbackLambda(
    private val callback: ((currentStep: Int, total: Int) -> Unit)?,
    private val ref: Ref.IntRef,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        notifyProgress((p1 as Number).toInt())
    }

    fun notifyProgress(index: Int) {
        callback?.invoke(ref.element, index)
    }
}
