package io.unico.sdk.capture

/** The colours of the liveness capture screen (UICustomizationMapper maps them to the liveness UI). */
class CaptureColors(
    private val closeButtonColor: Int,
    private val textColor: Int,
    private val hintBackgroundColor: Int,
    private val faceNotAlignedColor: Int,
    private val faceAlignedColor: Int,
    private val backgroundColor: Int
) {
    fun closeButtonColor(): Int = closeButtonColor
    fun textColor(): Int = textColor
    fun hintBackgroundColor(): Int = hintBackgroundColor
    fun faceNotAlignedColor(): Int = faceNotAlignedColor
    fun faceAlignedColor(): Int = faceAlignedColor
    fun backgroundColor(): Int = backgroundColor

    companion object {
        /** Shrinker-merged accessor: args[0] is the colours; answers the centre hint's background colour. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, negatedKey: Int, identity: Int): Any? =
            (args[0] as CaptureColors).hintBackgroundColor()
    }
}
