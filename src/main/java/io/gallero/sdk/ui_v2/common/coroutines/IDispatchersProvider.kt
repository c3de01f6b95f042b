/*
 * Hands the v2 view models their coroutine dispatchers through an interface, so the dispatchers
 * can be injected. DispatchersProvider maps io, main and background to Dispatchers.IO, Main and
 * Default.
 */
package io.gallero.sdk.ui_v2.common.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the v2 view models run their work on. */
interface IDispatchersProvider {
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val background: CoroutineDispatcher
}

class DispatchersProvider : IDispatchersProvider {
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val background: CoroutineDispatcher = Dispatchers.Default
}
