package io.unico.sdk.capture

/**
 * Registers the picture-in-picture controllers PipUiStateTracker looks up: the request controller records the
 * state asked for and the mode controller answers it.
 */
class PipModule : DependencyModule {

    @Volatile
    private var active: Boolean = false

    override fun inject() {
        DependencyContainer.registerSingle(PipModeController::class) {
            object : PipModeController {
                override val isActive: Boolean
                    get() = active
            }
        }
        DependencyContainer.registerSingle(PipRequestController::class) {
            object : PipRequestController {
                override fun requestState(active: Boolean) {
                    this@PipModule.active = active
                }
            }
        }
    }
}
