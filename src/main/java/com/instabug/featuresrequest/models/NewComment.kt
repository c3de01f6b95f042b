/*
 * A comment the user adds to a feature request.
 */
package com.instabug.featuresrequest.models

import org.json.JSONObject

data class NewComment(val featureId: Long, val body: String, val userName: String?, val email: String?) {
    fun toJson(): JSONObject = JSONObject().put("body", body).put("name", userName).put("email", email)
}
