/*
 * Records a click on a rendered campaign and hands it to the campaign callback; a click the callback
 * does not handle opens the action link from the campaign's activity.
 */
package com.webengage.personalization

import android.content.Intent
import android.net.Uri

internal object ClickTracker {

    fun trackClick(campaignId: String, actionUrl: String, callToActionId: String) {
        val property = PropertyRegistry.propertyCache.values.firstOrNull { it.campaignData?.campaignId == campaignId }
        val data = property?.campaignData ?: return
        PersonalizationTracker.trackEvent(
            "app_personalization_click", property.id, campaignId, campaignId, actionId = callToActionId
        )
        val handled = WEPersonalization.get().campaignCallback?.onCampaignClicked(callToActionId, actionUrl, data) ?: false
        if (!handled) {
            runCatching { property.context.get()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl))) }
        }
    }
}
