/*
 * Entry object of inline personalization. Placeholders register under their property id; a campaign
 * arriving for a property is parsed by CampaignContentParser, cached in PropertyRegistry and rendered
 * by CachedPropertyRenderer once its placeholder is registered (WEInlineView.load renders a cached one).
 */
package com.webengage.personalization

import android.app.Activity
import android.util.JsonReader
import com.webengage.personalization.callbacks.WECampaignCallback
import com.webengage.personalization.callbacks.WEPlaceholderCallback
import java.io.StringReader
import java.lang.ref.WeakReference

class WEPersonalization private constructor() {

    var campaignCallback: WECampaignCallback? = null

    fun registerWECampaignCallback(callback: WECampaignCallback?) {
        campaignCallback = callback
    }

    fun registerWEPlaceholderCallback(propertyId: String, callback: WEPlaceholderCallback) {
        PropertyRegistry.registerPlaceholderCallback(propertyId, callback)
    }

    fun unregisterWEPlaceholderCallback(propertyId: String) {
        PropertyRegistry.removePlaceholderCallback(propertyId)
    }

    /** Takes the campaign JSON that WebEngage sent for one property of the given screen. */
    fun onCampaignReceived(activity: Activity, propertyId: String, json: String) {
        val data = CampaignContentParser().parseCampaignData(JsonReader(StringReader(json)), propertyId)
        val property = WEProperty(
            WeakReference(activity), propertyId, propertyDetails = hashMapOf(),
            campaignData = data, systemData = hashMapOf()
        )
        PropertyRegistry.addPropertyCampaign(propertyId, data.campaignId)
        PropertyRegistry.cacheProperty(propertyId, property)
        campaignCallback?.onCampaignPrepared(data)
        CachedPropertyRenderer(property)
    }

    companion object {
        private val instance = WEPersonalization()

        @JvmStatic
        fun get() = instance
    }
}
