/*
 * Ignores its Void input and returns whatever FlagSource.read reports.
 */
package io.unico.sdk.capture

internal class ReadFlagUseCase(
    private val listener: FlagSource
) : UseCase<Void?, Boolean> {
    override fun execute(o: Void?): Boolean {
        return listener.read()
    }
}
