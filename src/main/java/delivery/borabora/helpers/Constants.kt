/*
 * Holds shared key strings for extras and the access token, a compile-time debug flag, and two
 * mutable process-wide slots for restart state.
 */
package delivery.borabora.helpers

import delivery.borabora.common.types.AlertContentEnum
import delivery.borabora.data.model.inbound.pulling.EventMessage

object Constants {
    object Extras {
        const val SECONDS = "SECONDS"
        const val NOTIFICATION_ID = "NOTIFICATION_ID"

        const val PULLING_EVENT_NAME = "PULLING_EVENT_NAME"
        const val ITEM_ID = "ITEM_ID"
    }

    const val TOKEN = "access_token"

    object Debug {
        const val NOTIFICATION_AUDIO = false
    }

    /**
     * Any code can overwrite these globals, and they stay null until assigned.
     */
    var RESTART_ALERT_ENUM: AlertContentEnum? = null
    var RESTART_PULLING_EVENT: EventMessage? = null
}
