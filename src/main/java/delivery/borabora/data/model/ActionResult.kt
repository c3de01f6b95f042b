/*
 * Pairs an Accept or Reject outcome with a result of any type.
 */
package delivery.borabora.data.model

import java.io.Serializable

data class ActionResult<out T>(val action: ActionResultType, val result: T): Serializable {
    override fun toString(): String {
        // Prints as a pair, e.g. (Accept, 5).
        return "($action, $result)"
    }

    enum class ActionResultType {
        Accept, Reject
    }
}
