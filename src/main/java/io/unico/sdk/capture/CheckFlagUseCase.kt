/*
 * Reports whether the given FlagProvider is enabled and ignores the event.
 */
package io.unico.sdk.capture

class CheckFlagUseCase(private val listener: FlagProvider) : UseCase<Void?, Boolean> {

    override fun execute(event: Void?): Boolean {
        return listener.isEnabled()
    }
}
