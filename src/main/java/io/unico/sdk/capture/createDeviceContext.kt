/*
 * Runs the data handler's check, passes its result to the device handler, and returns that Boolean
 * synchronously, with both calls executed on the injected dispatcher.
 */
package io.unico.sdk.capture

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class createDeviceContext(
    private val deviceHandler: getDeviceId,
    private val dataHandler: getDataDir,
    private val dispatcher: CoroutineDispatcher
) : getCacheDir, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = dispatcher

    override fun onErrorAcessoBio(): Boolean {
        // The calling thread waits here until the dispatcher finishes both nested calls.
        return runBlocking(dispatcher) {
            deviceHandler.onUserClosedCameraManually(
                dataHandler.onErrorAcessoBio()
            )
        }
    }
}
