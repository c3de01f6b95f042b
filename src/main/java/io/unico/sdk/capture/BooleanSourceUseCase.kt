/*
 * Wraps a BooleanSource as a UseCase whose execute ignores params and returns the result of
 * fetch().
 */
package io.unico.sdk.capture

class BooleanSourceUseCase(private val source: BooleanSource) : UseCase<Void?, Boolean> {
    override fun execute(params: Void?): Boolean {
        return source.fetch()
    }
}
