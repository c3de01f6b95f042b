/*
 * Reads three flags from CaptureFlags on every createConfig call and wraps them in a new
 * CaptureSwitches value. Nothing is cached.
 */
package io.unico.sdk.capture

class CaptureConfigFactory(
    private val flags: CaptureFlags
) : CaptureConfigSource {
    override fun createConfig(): CaptureSwitches {
        val firstOption = flags.isFirstOptionEnabled()
        val secondOption = flags.isSecondOptionEnabled()
        val thirdOption = flags.isThirdOptionEnabled()
        // The order of arguments matters: the third flag goes second, the second flag fourth and
        // the first flag seventh. Every other position gets a fixed value.
        return CaptureSwitches(
            false,
            thirdOption,
            false,
            secondOption,
            "",
            "",
            firstOption,
            false,
            false
        )
    }
}
