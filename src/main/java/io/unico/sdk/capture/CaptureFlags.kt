package io.unico.sdk.capture

/**
 * Capture feature switches (CaptureConfigFactory, OzLivenessProvider). Nothing in the tree sets them, so the
 * shared [instance] has every switch off.
 */
class CaptureFlags(
    private val firstOption: Boolean = false,
    private val secondOption: Boolean = false,
    private val thirdOption: Boolean = false,
    private val disableFramesCountValidation: Boolean = false
) {
    fun isFirstOptionEnabled(): Boolean = firstOption
    fun isSecondOptionEnabled(): Boolean = secondOption
    fun isThirdOptionEnabled(): Boolean = thirdOption
    fun shouldDisableFramesCountValidation(): Boolean = disableFramesCountValidation

    companion object {
        @JvmStatic
        val instance: CaptureFlags = CaptureFlags()
    }
}
