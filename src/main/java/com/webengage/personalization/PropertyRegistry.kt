/*
 * Keeps process-wide state for inline properties in one object: cached WEProperty instances,
 * campaign ids per property id, placeholder callbacks, and sets of tracked, ignored and blocked
 * values. Callers read and write by string key, and nothing here links the maps to one another.
 * Callbacks are held through WeakReference, so one can disappear once nothing else refers to it.
 */
package com.webengage.personalization

import com.webengage.personalization.callbacks.WEPlaceholderCallback
import com.webengage.sdk.android.Logger
import java.lang.ref.WeakReference

internal object PropertyRegistry {
    var enabled = true
    private val trackedValues: MutableSet<String> = mutableSetOf()
    private val ignoredValues: MutableSet<String> = mutableSetOf()
    private val blockedValues: MutableSet<String> = mutableSetOf()
    val propertyCache: MutableMap<String, WEProperty> = mutableMapOf()
    val propertyCampaigns: MutableMap<String, MutableList<String>> = mutableMapOf()
    val placeholderCallbacks: MutableMap<String, WeakReference<WEPlaceholderCallback>> = mutableMapOf()

    /**
     * add returns a Boolean, so the run block executes only when no list exists yet; ids are
     * appended in order and duplicates are kept.
     */
    fun addPropertyCampaign(propertyId: String, campaignId: String) {
        propertyCampaigns[propertyId]?.add(campaignId) ?: run {
            propertyCampaigns[propertyId] = mutableListOf(campaignId)
        }
    }

    fun cacheProperty(key: String, property: WEProperty) {
        Logger.d("WebEngage-Inline", "PropertyRegistry: Caching property for $key")
        propertyCache[key] = property
    }

    fun getCachedProperty(key: String): WEProperty? {
        Logger.d("WebEngage-Inline", "PropertyRegistry: Fetching cached property for $key isFound: ${propertyCache[key] != null}")
        return propertyCache[key]
    }

    fun registerPlaceholderCallback(key: String, callback: WEPlaceholderCallback) {
        placeholderCallbacks[key] = WeakReference(callback)
    }

    /**
     * Returns null both when the key is not registered and when the callback has been
     * garbage-collected.
     */
    fun getPlaceholderCallback(key: String): WEPlaceholderCallback? = placeholderCallbacks[key]?.get()

    /**
     * propertyCampaigns is not touched here; clearPropertyCampaigns empties it separately.
     */
    fun clearAll() {
        Logger.d("WebEngage-Inline", "PropertyRegistry: clear data")
        placeholderCallbacks.clear()
        propertyCache.clear()
        trackedValues.clear()
        blockedValues.clear()
        ignoredValues.clear()
    }

    /**
     * The three value sets are independent, so one value can be tracked, ignored and blocked at
     * once.
     */
    fun ignoreValue(value: String) {
        ignoredValues.add(value)
    }

    fun trackValue(value: String) {
        trackedValues.add(value)
    }

    fun blockValue(value: String) {
        blockedValues.add(value)
    }

    fun isIgnoredValue(value: String) = ignoredValues.contains(value)

    fun isTrackedValue(value: String) = trackedValues.contains(value)

    fun isBlockedValue(value: String) = blockedValues.contains(value)

    fun hasPlaceholderCallbacks() = placeholderCallbacks.isNotEmpty()

    fun removePlaceholderCallback(key: String) {
        if(placeholderCallbacks.containsKey(key)) {
            placeholderCallbacks.remove(key)
        }
    }

    fun removePropertyCampaigns(propertyId: String) {
        propertyCampaigns.remove(propertyId)
    }

    fun clearPropertyCampaigns() {
        propertyCampaigns.clear()
    }
}
