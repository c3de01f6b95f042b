/*
 * Campaign-wide events: a campaign was prepared for a placeholder, shown, clicked or failed.
 * onCampaignClicked returns true when the receiver handled the click itself; otherwise the SDK opens
 * the action link.
 */
package com.webengage.personalization.callbacks

import com.webengage.personalization.data.WECampaignData

interface WECampaignCallback {
    fun onCampaignPrepared(data: WECampaignData)
    fun onCampaignShown(data: WECampaignData)
    fun onCampaignClicked(actionId: String, deepLink: String, data: WECampaignData): Boolean
    fun onCampaignException(campaignId: String?, targetViewId: String, error: Exception)
}
