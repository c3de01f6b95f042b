/*
 * Extracts an action string from a JSON object or string map; the first key present among cmd,
 * cmd_id, cmd_state and action wins.
 */
package delivery.borabora.broadcast

import app.briletia.core.extensions.toMap
import org.json.JSONObject

fun JSONObject?.ioBusAction(): String? {
    return this?.toMap()?.ioBusAction()
}

fun Map<String, String>?.ioBusAction(): String? {
    return if (this.isNullOrEmpty()) {
        null
    } else if (containsKey("cmd")) {
        get("cmd")
    } else if (containsKey("cmd_id")) {
        get("cmd_id")
    } else if (containsKey("cmd_state")) {
        get("cmd_state")
    } else if (containsKey("action")) {
        // Unknown action values yield null.
        IOBusActions.findByAction(get("action"))?.action
    } else {
        null
    }
}
