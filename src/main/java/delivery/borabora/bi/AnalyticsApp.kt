/*
 * Sends app analytics events to two sinks, AnalyticsUtils and the WebEngage SDK, from a family of
 * log helpers that each build a string-to-string parameter map and hand it to one of two private
 * track methods. Every helper fills its fixed keys first and then runs the caller's paramBuilder
 * on the same map, so caller entries can add keys or overwrite the defaults. Builder writes
 * tracking extras onto an Intent, and logAction(Bundle) reads those same keys back, so a receiving
 * screen can log an action the sender described.
 */
package delivery.borabora.bi

import android.content.Intent
import android.os.Bundle
import app.briletia.commons.bi.EventContentType
import app.briletia.commons.bi.EventTrack
import app.briletia.commons.bi.ITrack
import com.webengage.sdk.android.WebEngage
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.helpers.FirebaseUtil

object AnalyticsApp {
    /**
     * Gates only the AnalyticsUtils branch of both track methods; WebEngage still receives every
     * event while this is false.
     */
    var isEnabledGA: Boolean = true

    object Builder {
        const val BI_ENABLED_TRACKING = "analytics_enabled_tracking"
        const val BI_EVENT_NAME = "analytics_event_name"
        const val BI_ACTION = "analytics_action"
        const val BI_ACTION_TEXT = "analytics_action_text"

        /**
         * Mutates and returns the same Intent. The extras written here are the ones
         * logAction(Bundle) reads back, so a key renamed in one place must change in the other.
         */
        fun setAction(intent: Intent, isEnableTracking: Boolean, eventName: String, action: String, actionText: String): Intent {
            return intent.apply {
                putExtra(BI_EVENT_NAME, eventName)
                putExtra(BI_ACTION, action)
                putExtra(BI_ACTION_TEXT, actionText)
                putExtra(BI_ENABLED_TRACKING, isEnableTracking)
            }
        }
    }

    private fun track(event: String, valuesMap: Map<String, String>) {
        if (isEnabledGA)
            AnalyticsUtils.track(event, valuesMap)

        // WebEngage Analytics tracking
        val eventWE = if (!event.startsWith("app_")) "app_" + event else event
        WebEngage.get().analytics().track(eventWE, valuesMap)
    }

    /**
     *  Logs
     */
    fun log(eventName: String, priority: Int, message: String? = null) {
        val params = mutableMapOf<String, String>()
        params["event_name"] = eventName
        params["priority"] = priority.toString()
        if (message != null) {
            params["message"] = message
        }
        track(eventName, params)
    }

    /**
     * Adds item_id, method and message only when given; event_value is always written from
     * eventId.
     */
    fun log(eventName: String, method: String? = null, message: String? = null, eventId: Long? = null) {
        val params = mutableMapOf<String, String>()
        params["event_name"] = eventName
        params["event_value"] = "$eventId"
        if (eventId != null) {
            params["item_id"] = "$eventId"
        }
        if (method != null) {
            params["method"] = method
        }
        if (message != null) {
            params["message"] = message
        }
        track(eventName, params)
    }

    fun setUserSession(user: UserInfo) {
        FirebaseUtil.setUserSession(user)
    }

    /** Actions */
    fun logAction(bundle: Bundle?) {
        if (bundle != null) {
            // A missing tracking flag reads as false, so a Bundle without these extras logs
            // nothing.
            val isEnabled = bundle.getBoolean(Builder.BI_ENABLED_TRACKING, false)
            val eventName: String? = bundle.getString(Builder.BI_EVENT_NAME, null)
            val action: String? = bundle.getString(Builder.BI_ACTION, null)
            val actionText: String? = bundle.getString(Builder.BI_ACTION_TEXT, null)
            logAction(isEnabled, eventName, action, actionText)
        }
    }

    fun logAction(
        isEnabled: Boolean?, eventName: String?, action: String?, actionText: String? = null,
        paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpAction
    ) {
        // Logs only when isEnabled is true and eventName has non-whitespace text; null, false,
        // empty or blank input returns silently.
        if (isEnabled != null && isEnabled != false && !eventName.isNullOrBlank()) {
            val params = mutableMapOf<String, String>()
            params["event_name"] = eventName
            // After the check above, this value can only be true.
            params["event_value"] = isEnabled.toString()
            if (action != null) {
                params["method"] = action
            }
            if (actionText != null) {
                params["message"] = actionText
                // The same actionText fills both message and content_type.
                params["content_type"] = actionText
            }

            // Runs after the defaults, so a builder that sets event_name or method replaces the
            // value computed above.
            paramBuilder(params)

            track(eventName, params)
        }
    }

    /** Pedidos */
    fun logPedido(
        event: ITrack, pedidoId: Long, pedidoEntregaId: Long? = null, eventContentType: EventContentType? = null,
        message: String? = null, method: String? = null, origin: String? = null, success: Boolean? = null,
        paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpPedidoParams
    ) {
        // Delegates to the String overload with the tracked value as the event name; the two
        // overloads differ only in their default no-op builders.
        logPedido(event.value, pedidoId, pedidoEntregaId, eventContentType, message, method, origin, success, paramBuilder)
    }

    fun logPedido(
        event: String, pedidoId: Long, pedidoEntregaId: Long? = null, eventContentType: EventContentType? = null,
        message: String? = null, method: String? = null, origin: String? = null, success: Boolean? = null,
        paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpPedidoParamsAlt
    ) {
        val params = mutableMapOf<String, String>()
        // One order id is written under four keys: pedidoId 42 yields pedido_id, value,
        // event_value and item_id all equal to 42, plus item_category pedido.
        params["pedido_id"] = "$pedidoId"
        params["value"] = "$pedidoId"
        params["event_name"] = event
        params["event_value"] = "$pedidoId"
        params["item_id"] = "$pedidoId"
        params["item_category"] = "pedido"
        if (success != null) {
            params["success"] = "$success"
        }
        if (method != null) {
            params["method"] = method
        }
        if (origin != null) {
            params["origin"] = origin
        }
        // The delivery id goes under entrega_id, separate from the order id.
        if (pedidoEntregaId != null) {
            params["entrega_id"] = "$pedidoEntregaId"
        }
        if (eventContentType != null) {
            params["content_type"] = eventContentType.value
        }
        if (message != null) {
            params["message"] = message
        }

        paramBuilder(params)

        track(event, params)
    }
    private fun noOpPedidoParams(m: MutableMap<String, String>) {}
    private fun noOpPedidoParamsAlt(m: MutableMap<String, String>) {}

    /** Events */
    fun logEvent(
        eventTrack: ITrack, eventContentType: EventContentType? = null, variant: String? = null,
        message: String? = null, paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpEvent
    ) {
        // Unlike the EventTrack overloads, this takes the event name from ITrack.value and sends
        // it through the string-based track.
        val params = mutableMapOf<String, String>()
        params["event_name"] = eventTrack.value

        if (variant != null) {
            params["item_variant"] = variant
        }
        if (eventContentType != null) {
            params["content_type"] = eventContentType.value
        }
        if (message != null) {
            params["message"] = message
        }

        paramBuilder(params)

        track(eventTrack.value, params)
    }

    /**
     * Writes eventValue under both event_value and value, then sends through the EventTrack-based
     * track, which uses eventName for both sinks.
     */
    fun logEvent(
        eventTrack: EventTrack, eventValue: String, category: String? = null, variant: String? = null,
        paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpEventAlt
    ) {
        val params = mutableMapOf<String, String>()
        params["event_name"] = eventTrack.eventName
        params["event_value"] = eventValue
        params["value"] = eventValue
        if (category != null)
            params["item_category"] = category
        if (variant != null)
            params["item_variant"] = variant

        paramBuilder.invoke(params)

        track(eventTrack, params)
    }
    private fun noOpAction(m: MutableMap<String, String>) {}
    private fun noOpEvent(m: MutableMap<String, String>) {}
    private fun noOpEventAlt(m: MutableMap<String, String>) {}

    /**
     * Mirrors the string-based track, with eventTrack.eventName as the event name: the same
     * isEnabledGA gate, and the same app_ prefix applied only for WebEngage.
     */
    private fun track(eventTrack: EventTrack, params: Map<String, String>) {
        if (isEnabledGA)
            AnalyticsUtils.track(eventTrack.eventName, params)

        // WebEngage ++
        val eventWE = if (!eventTrack.eventName.startsWith("app_")) "app_" + eventTrack.eventName else eventTrack.eventName
        WebEngage.get().analytics().track(eventWE, params)
    }

    fun logEvent(
        eventTrack: EventTrack, eventValue: Boolean, category: String? = null,
        paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpEventOther
    ) {
        // A Boolean becomes true or false text, and the variant is always null on this path.
        logEvent(eventTrack, eventValue.toString(), category, null, paramBuilder)
    }
    private fun noOpEventOther(m: MutableMap<String, String>) {}

    /** Events Category */
    fun logEventCategory(eventName: String, category: String, paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpEventCategory) {
        val params = mutableMapOf<String, String>()
        params["event_name"] = eventName
        params["item_category"] = category

        paramBuilder(params)

        track(eventName, params)
    }
    private fun noOpEventCategory(m: MutableMap<String, String>) {}

    /** Hub */
    fun logHub(eventName: String, eventValue: String = "", methodName: String, value: Double = 0.0, paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpHub) {
        val params = mutableMapOf<String, String>()
        params["event_name"] = eventName
        params["event_value"] = eventValue
        params["value"] = value.toString()
        params["method"] = methodName
        params["item_category"] = "hub"

        paramBuilder(params)

        track(eventName, params)
    }
    private fun noOpHub(m: MutableMap<String, String>) {}

    /** Select content */
    fun logSelectContent(
        content: String? = null, contentId: Long? = null, contentType: String? = null, contentName: String? = null,
        contentCategory: String? = null, contentVariant: String? = null,
        paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpSelectContent
    ) {
        val params = mutableMapOf<String, String>()
        // The event name is fixed here and in the track call below, so callers tell selections
        // apart only through the optional keys.
        params["event_name"] = "select_content"

        if (contentName != null)
            params["item_name"] = contentName
        if (contentCategory != null) {
            params["item_category"] = contentCategory
        }

        if (contentType != null)
            params["content_type"] = contentType
        if (content != null)
            params["content"] = content
        if (contentId != null)
            // A Long id is stored as its decimal text, for example 7 becomes 7.
            params["item_id"] = contentId.toString()

        if (contentVariant != null)
            params["item_variant"] = contentVariant

        paramBuilder(params)

        track("select_content", params)
    }
    private fun noOpSelectContent(m: MutableMap<String, String>) {}

    /** Push silent */
    fun logPushSilent(
        eventName: String,
        paramBuilder: MutableMap<String, String>.() -> Unit = ::noOpPushSilent
    ) {
        // Logs a category event whose item_category is always push_silent, passing the caller's
        // builder through unchanged.
        logEventCategory(eventName, "push_silent", paramBuilder)
    }
    private fun noOpPushSilent(m: MutableMap<String, String>) {}
}
