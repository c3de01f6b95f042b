package io.unico.sdk.capture

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Task callback that forwards the events of a capture task to its flow ([onKeyShortcut]),
 * using [bar] as the state that is reported back.
 */
class BioListenerTask(

        private val shortcut: onKeyShortcut,
        private val bar: CaptureState

        ) : CaptureTaskCallback {

    override fun onComplete() {
        shortcut.updateState(bar)
    }

    override suspend fun produceOutput(): TaskOutput {

        return shortcut.outputProvider(bar)
    }

    override fun onFailure(focus: TaskError) {

        shortcut.updateState(CaptureState.Status(37))
    }

    override fun onToggle(z: Boolean) {

        shortcut.toggleHandler.invoke(z)
    }

    override fun onTaskResult(id: TaskResult<*>) {
        if (id.isDone()) {
            shortcut.updateState(bar)
        }
        else {
            // not done yet: run the follow-up work on the controller's dispatcher and wait for it
            runBlocking {
                withContext(shortcut.dispatcher) {
                    shortcut.showTryAgain()
                }
            }
        }
    }

    override fun validate(): Boolean {

            if (bar is CaptureState.Positioned) {
                val isTargetValid = shortcut.validator.isValid(bar.position().first(), bar.position().second())

                if(isTargetValid){
                    shortcut.updateState(CaptureState.Status(43))
                }

                return isTargetValid

            }
            return false
        }

    override fun onPrepare() {
        runBlocking {

            shortcut.prepare()

        }
    }
}
