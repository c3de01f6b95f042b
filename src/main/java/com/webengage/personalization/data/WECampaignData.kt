/*
 * One campaign handed to a placeholder: the campaign id, the placeholder (property) it targets and the
 * parsed content tree.
 */
package com.webengage.personalization.data

class WECampaignData(
    val campaignId: String,
    val targetViewId: String,
    val content: WECampaignContent?
)
