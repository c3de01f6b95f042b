/*
 * Events of one placeholder (inline view): campaign data arrived, it was rendered, or it failed.
 */
package com.webengage.personalization.callbacks

import com.webengage.personalization.data.WECampaignData

interface WEPlaceholderCallback {
    fun onDataReceived(data: WECampaignData)
    fun onPlaceholderException(campaignId: String?, targetViewId: String, error: Exception)
    fun onRendered(data: WECampaignData)
}
