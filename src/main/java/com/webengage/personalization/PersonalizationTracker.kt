/*
 * Sends inline personalization analytics through the WebEngage SDK's system event tracker. Each
 * method maps the campaign, variation and personalization ids onto fixed attribute keys
 * ("experiment_id", "id", "p_id"). Any caller-supplied attributes are passed as a separate map.
 * Failures are also logged before they are sent.
 */
package com.webengage.personalization

import com.webengage.sdk.android.Logger
import com.webengage.sdk.android.WebEngage

internal object PersonalizationTracker {

    /**
     * trackExceptionOccurred
     * Used to track failures of inline personalization
     *
     * [error] The error message that is included in the tracking
     * */
    fun trackFailure(
        campaignId: String?,
        variationId: String?,
        pId: String,
        targetViewId : String,
        error: String
    ) {
        // Attributes hold the identifiers and extras hold the free-text reason, matching the two
        // maps that trackSystem takes.
        val extras = mutableMapOf<String, String?>()
        val attributes = mutableMapOf<String, String>()

        ("trackExceptionOccurred with pId $pId campaignId $campaignId " +
                "variationId $variationId targetViewId $targetViewId $error").also {
            Logger.d("WebEngage-Inline", it)
        }
        // Null campaign or variation ids become empty strings because this map holds only non-null
        // values.
        attributes["experiment_id"] = campaignId ?: ""
        attributes["p_id"] = pId
        attributes["targetView"] = targetViewId
        attributes["id"] = variationId ?: ""

        // Including error message in the extras
        extras["reason"] = error
        WebEngage.get().analytics().trackSystem(
            "app_personalization_failed",
            attributes, extras
        )
    }

    /**
     * trackSystemEvents
     * one tracker to call events with necessary data
     * */
    fun trackEvent(
        eventName: String,
        pId: String,
        variationId: String,
        campaignId: String,
        attributes: Map<String, Any>? = null,
        actionId : String? = null
    ) {
        val systemAttributes = mutableMapOf<String, Any?>()
        systemAttributes["p_id"] = pId
        systemAttributes["id"] = variationId
        systemAttributes["experiment_id"] = campaignId
        // actionId is added only when given, so events without an action carry no actionId key.
        actionId?.let { systemAttributes["actionId"] = it }
        // Caller attributes are passed as their own map, not merged into systemAttributes.
        WebEngage.get().analytics().trackSystem(eventName, systemAttributes, attributes)
    }


    fun trackControlGroup(campaignId: String, attributes: Map<String, Any>?) {
        val systemAttributes = mutableMapOf<String, Any?>()
            // Control-group events carry only the campaign id, with no personalization or
            // variation id.
            systemAttributes["experiment_id"] = campaignId

        WebEngage.get().analytics()
            .trackSystem("app_personalization_control_group", systemAttributes,attributes)
    }
}
