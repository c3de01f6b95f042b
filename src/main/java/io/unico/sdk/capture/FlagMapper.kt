package io.unico.sdk.capture

/**
 * Implementation of [Mapper] that converts a touch indicator.
 */
class FlagMapper(private val source: TouchSource) : Mapper<Void?, Boolean?> {
    override fun map(input: Void?): Boolean? {
        return source.flagValue()
    }
}
