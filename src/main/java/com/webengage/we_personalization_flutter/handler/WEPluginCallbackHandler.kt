/*
 * Passes personalization events to Dart on the inline-view channel: per placeholder (data received,
 * rendered, failed; keyed by the Flutter view's id) and per campaign (prepared, shown, clicked, failed).
 * Keeps the registered properties so that clicks and impressions sent from Dart find their campaign.
 * Channel calls are posted to the main thread.
 */
package com.webengage.we_personalization_flutter.handler

import android.os.Handler
import android.os.Looper
import com.webengage.personalization.callbacks.WECampaignCallback
import com.webengage.personalization.callbacks.WEPlaceholderCallback
import com.webengage.personalization.data.WECampaignData
import com.webengage.we_personalization_flutter.model.WEProperty
import com.webengage.we_personalization_flutter.utils.*
import io.flutter.plugin.common.MethodChannel

object WEPluginCallbackHandler : WECampaignCallback {

    private val mainHandler by lazy { a() }

    /** The lazy main-thread handler (called by name from app.briletia.core.DependencyProvider). */
    @JvmStatic
    fun a(): Handler = Handler(Looper.getMainLooper())

    var channel: MethodChannel? = null
    var autoHandleClick = false
    internal val properties = mutableMapOf<Int, WEProperty>()
    val shadowDetails = mutableMapOf<Int, Any?>()

    fun send(method: String, payload: Map<String, Any?>) {
        mainHandler.post { channel?.invokeMethod(method, payload) }
    }

    private fun payload(data: WECampaignData, vararg more: Pair<String, Any?>) = mapOf(
        PAYLOAD_CAMPAIGN_ID to data.campaignId,
        PAYLOAD_TARGET_VIEW_ID to data.targetViewId,
        PAYLOAD_DATA to data.content?.customData,
        *more
    )

    /** Callback of the inline view shown for Flutter view [id]. */
    fun placeholderCallback(id: Int) = object : WEPlaceholderCallback {
        override fun onDataReceived(data: WECampaignData) {
            properties[id]?.weCampaignData = data
            send(METHOD_NAME_ON_DATA_RECEIVED, payload(data, PAYLOAD_ID to id))
        }

        override fun onRendered(data: WECampaignData) = send(METHOD_NAME_ON_RENDERED, payload(data, PAYLOAD_ID to id))

        override fun onPlaceholderException(campaignId: String?, targetViewId: String, error: Exception) = send(
            METHOD_NAME_ON_PLACEHOLDER_EXCEPTION,
            mapOf(PAYLOAD_ID to id, PAYLOAD_CAMPAIGN_ID to campaignId, PAYLOAD_TARGET_VIEW_ID to targetViewId, PAYLOAD_ERROR to error.message)
        )
    }

    override fun onCampaignPrepared(data: WECampaignData) = send(METHOD_NAME_ON_CAMPAIGN_PREPARED, payload(data))

    override fun onCampaignShown(data: WECampaignData) = send(METHOD_NAME_ON_CAMPAIGN_SHOWN, payload(data))

    override fun onCampaignClicked(actionId: String, deepLink: String, data: WECampaignData): Boolean {
        send(METHOD_NAME_ON_CAMPAIGN_CLICKED, payload(data, PAYLOAD_ACTION_ID to actionId, PAYLOAD_DEEPLINK to deepLink))
        return !autoHandleClick
    }

    override fun onCampaignException(campaignId: String?, targetViewId: String, error: Exception) = send(
        METHOD_NAME_ON_CAMPAIGN_EXCEPTION,
        mapOf(PAYLOAD_CAMPAIGN_ID to campaignId, PAYLOAD_TARGET_VIEW_ID to targetViewId, PAYLOAD_ERROR to error.message)
    )
}
