/*
 * The timeline of one feature request: its comments and status changes, oldest first.
 */
package com.instabug.featuresrequest.models

import org.json.JSONException
import org.json.JSONObject

/**
 * Builds a feature request's timeline from the response's "timeline" array, keeping the array's
 * order; fromJson throws JSONException if the array is missing or an entry lacks its id or type.
 */
data class FeatureTimeline(val entries: List<Entry>) {
    /**
     * Declared in the body, so equals, hashCode and toString ignore it; fromJson leaves it at 0
     * for the caller to set.
     */
    var featureId: Long = 0

    data class Entry(val id: Long, val type: String, val body: String?)

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): FeatureTimeline {
            val timeline = json.getJSONArray("timeline")
            return FeatureTimeline(List(timeline.length()) {
                // A missing "body" gives null rather than an error.
                timeline.getJSONObject(it).run { Entry(getLong("id"), getString("type"), optString("body", null)) }
            })
        }
    }
}
