/*
 * Models one inline-view registration identified by id, screen name and property ID, with campaign
 * data that starts null and can be set afterwards.
 */
package com.webengage.we_personalization_flutter.model

import com.webengage.personalization.data.WECampaignData

internal data class WEProperty(
    val id : Int,
    val screenName : String,
    val propertyID : String
) {

    var weCampaignData : WECampaignData? = null

    override fun toString(): String {
        return "WEProperty(id=$id, screenName=$screenName, propertyID=$propertyID)"
    }

    /**
     * Compares only the three constructor fields, matching the generated hashCode, so
     * weCampaignData never affects equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WEProperty) return false
        if (id != other.id) return false
        if (screenName != other.screenName) return false
        if (propertyID != other.propertyID) return false
        return true
    }
}
