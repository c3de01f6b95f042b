package io.unico.sdk.capture

/** A condition that holds or not (TrackPermissionCheck). */
interface ConditionCheck {
    fun isSatisfied(): Boolean
}
