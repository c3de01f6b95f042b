/*
 * Turns each Event given to this ResultListener into up to two StructuredEvent dispatches through
 * the static EventBus.dispatch: one built from its ContentDescription, then one from its
 * StateDescription. After each dispatch that happens, and only when isEventBusTransaction is true,
 * eventBusTransactionId is posted on Channel.primary to the instance's eventBus. A single result
 * can therefore cause zero, one or two posts. check hands a fixed DecodedEvent to
 * EventBus.evaluate.
 */
package io.unico.sdk.capture

class AutofillStructureDispatcher(
    private val eventBus: EventBus,
    private val isEventBusTransaction: Boolean,
    private val eventBusTransactionId: String,
) : ResultListener {

    /**
     * A null stateDescription sends and posts nothing. The map carries the name, code and message,
     * a String taken from StateDescription.dispatch, and the stats mean and total, both widened to
     * Double.
     */
    private fun sendStateDescription(stateDescription: StateDescription?) {
        if (stateDescription != null) {
            EventBus.dispatch(
                StructuredEvent(
                    AccessibilityKeys.tvStatus.key(),
                    mapOf(
                        AccessibilityKeys.errorKey.key() to stateDescription.name(),
                        // Resolved through the class's hash-keyed static dispatcher
                        AccessibilityKeys.permissionKey.key() to StateDescription.dispatch(
                            arrayOf<Any>(stateDescription), 917338124, -917338124,
                            System.identityHashCode(stateDescription)
                        ) as String?,
                        AccessibilityKeys.permissionResult.key() to stateDescription.code(),
                        AccessibilityKeys.startDefault.key() to stateDescription.message(),
                        AccessibilityKeys.analyzeScore.key() to stateDescription.stats().mean().toDouble(),
                        AccessibilityKeys.backPressed.key() to stateDescription.stats().total().toDouble()
                    )
                )
            )

            // The post follows the dispatch, so listeners on the transaction channel only hear
            // about a dispatch that has already been made.
            if (isEventBusTransaction) {
                eventBus.post(destination = Channel.primary, event = eventBusTransactionId)
            }
        }
    }

    /**
     * Eleven of the map values pass through ContentFlags.isEnabled, and the last two pass through
     * ContentFlags.toBoolean. Two entries come from ContentDescription.dispatch called with
     * different numeric arguments, and both results are cast to Boolean? first.
     */
    private fun sendContentDescription(contentDescription: ContentDescription?) {
        if (contentDescription != null) {
            EventBus.dispatch(
                StructuredEvent(
                    AccessibilityKeys.selfieKey.key(),
                    mapOf(
                        AccessibilityKeys.cameraXKey.key() to ContentFlags.isEnabled(contentDescription.stateIndex()),
                        AccessibilityKeys.startKey.key() to ContentFlags.isEnabled(contentDescription.cycleValue()),
                        AccessibilityKeys.dpToPxKey.key() to ContentFlags.isEnabled(
                            ContentDescription.dispatch(
                                arrayOf<Any>(contentDescription), 1118975437, -1118975436,
                                System.identityHashCode(contentDescription)
                            ) as Boolean?
                        ),
                        AccessibilityKeys.baseKey.key() to ContentFlags.isEnabled(contentDescription.start()),
                        AccessibilityKeys.sensorKey.key() to ContentFlags.isEnabled(contentDescription.enabled()),
                        AccessibilityKeys.stopKey.key() to ContentFlags.isEnabled(contentDescription.stopFlag()),
                        AccessibilityKeys.updateKey.key() to ContentFlags.isEnabled(
                            ContentDescription.dispatch(
                                arrayOf<Any>(contentDescription), 1022693699, -1022693699,
                                System.identityHashCode(contentDescription)
                            ) as Boolean?
                        ),
                        AccessibilityKeys.sessionKey.key() to ContentFlags.isEnabled(contentDescription.askPermission()),
                        AccessibilityKeys.enabledKey.key() to ContentFlags.isEnabled(contentDescription.analyzeFlag()),
                        AccessibilityKeys.errorKey.key() to ContentFlags.toBoolean(contentDescription.stateDescription()),
                        AccessibilityKeys.permissionKey.key() to ContentFlags.toBoolean(contentDescription.nameDescription())
                    )
                )
            )

            if (isEventBusTransaction) {
                eventBus.post(destination = Channel.primary, event = eventBusTransactionId)
            }
        }
    }

    /**
     * Content is sent before state. A null result turns both calls into no-ops, and the method
     * returns true whatever was sent.
     */
    override fun onResult(result: Event?): Boolean {
        sendContentDescription(result?.contentDescription())
        sendStateDescription(result?.stateDescription())

        return true
    }

    override fun check(): Boolean? {
        // Returns the nullable result of EventBus.evaluate unchanged.
        return EventBus.evaluate(DecodedEvent(AccessibilityKeys.setCameraBio.key(), EventSource.secondary, EventTarget.tertiary))
    }
}
