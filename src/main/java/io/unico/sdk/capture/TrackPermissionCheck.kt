/*
 * Reports clicks as enabled whenever the wrapped ConditionCheck is satisfied.
 */
package io.unico.sdk.capture

internal class TrackPermissionCheck(private val conditionCheck: ConditionCheck) : ClickCheck {
    override fun isEnabled(): Boolean {
        return conditionCheck.isSatisfied()
    }
}
