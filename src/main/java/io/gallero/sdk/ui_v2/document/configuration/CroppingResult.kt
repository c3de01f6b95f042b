package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The page a cropping screen worked on; errorMessage is set when it could not. */
@Parcelize
data class CroppingResult(
    val documentUuid: String,
    val pageUuid: String,
    val errorMessage: String? = null,
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        put("documentUuid", documentUuid)
        put("pageUuid", pageUuid)
        errorMessage?.let { put("errorMessage", it) }
    }
}
