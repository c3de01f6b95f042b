/*
 * Turns a RectEntry into a string through a RectFormatter, either from its primary value alone or
 * from the converted primary value together with its secondary value.
 */
package io.unico.sdk.capture

class DelegatingRectMapper(
    private val primary: RectFormatter,
    private val secondary: RectConverter
) : RectMapper {

    override fun mapValue(rect: RectEntry): String? {
        return primary.format(rect.primaryValue())
    }

    /**
     * The primary value passes through the RectConverter before formatting, and the secondary
     * value goes in unconverted.
     */
    override fun mapConvertedValue(rect: RectEntry): String? {
        return primary.formatWithExtra(
            secondary.convert(rect.primaryValue()),
            rect.secondaryValue()
        )
    }
}
