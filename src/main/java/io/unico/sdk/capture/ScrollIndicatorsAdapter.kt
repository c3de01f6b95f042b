/*
 * Makes ScrollIndicators usable as a ScrollCondition, with check() returning the result of
 * evaluate().
 */
package io.unico.sdk.capture

class ScrollIndicatorsAdapter(
    private val indicators: ScrollIndicators
) : ScrollCondition {

    override fun check(): Boolean {
        return indicators.evaluate()
    }
}
