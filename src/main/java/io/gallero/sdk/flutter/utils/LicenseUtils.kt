/*
 * Builds a JSON summary of license validity, status name, optional expiration and message.
 */
package io.gallero.sdk.flutter.utils

import com.google.gson.JsonObject
import io.gallero.sap.SdkLicenseInfo
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

val SdkLicenseInfo.licenseStatusJson: JsonObject
    get() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("isLicenseValid", isValid)
        jsonObject.addProperty("status", status.name)
        expirationDate?.time?.let {
            // Formats the epoch milliseconds in UTC without a zone suffix, so 0 becomes
            // 1970-01-01T00:00:00.000; the key is omitted when no expiration date exists.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            jsonObject.addProperty("expirationDate", sdf.format(it))
        }
        jsonObject.addProperty("message", licenseStatusMessage)
        return jsonObject
    }

/** Function forms of licenseStatusJson for the callers that use them. */
@JvmName("licenseStatusJsonOf")
fun SdkLicenseInfo.getLicenseStatusJson(): JsonObject = licenseStatusJson

@JvmName("licenseStatusJsonFor")
fun getLicenseStatusJson(info: SdkLicenseInfo): JsonObject = info.licenseStatusJson
