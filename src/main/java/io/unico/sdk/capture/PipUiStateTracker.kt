/*
 * Registers PipModule on construction, then lazily resolves both controllers through the two
 * lambdas, exposing the active flag and forwarding state requests.
 */
package io.unico.sdk.capture

class PipUiStateTracker {

    init {
        DependencyContainer.loadModules(listOf(PipModule()))
    }

    private val modeController: PipModeController by lazy(PipModeLambda.INSTANCE)
    private val requestController: PipRequestController by lazy(PipRequestLambda.INSTANCE)

    val isInPictureInPictureMode: Boolean
        get() = modeController.isActive

    fun setPictureInPictureActive(active: Boolean) {
        requestController.requestState(active)
    }

}
