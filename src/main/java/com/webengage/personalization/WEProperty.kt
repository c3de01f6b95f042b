/*
 * Holds one property's state: its activity held weakly, its id and details, its campaign data,
 * system data, and caching and impression flags.
 */
package com.webengage.personalization

import android.app.Activity
import com.webengage.personalization.data.WECampaignData
import java.lang.ref.WeakReference

internal data class WEProperty(
    val context: WeakReference<Activity>,
    val id: String,
    var shouldCache: Boolean = false,
    val propertyDetails: HashMap<String, Any>,
    var campaignData: WECampaignData?,
    val systemData: HashMap<String, Any>,
    val isAutoTrackImpression: Boolean = true
)
