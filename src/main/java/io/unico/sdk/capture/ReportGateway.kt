/*
 * Serializes any object to JSON with Gson, sends it through the ReportService as a ReportRequest,
 * and repackages the response's references and timings into a pair.
 */
package io.unico.sdk.capture

import com.google.gson.Gson

internal class ReportGateway(private val callback: ReportService) {

    // Any failure yields empty references and durations instead of an error.
    fun submit(o: Any): Pair<CaptureReference, CaptureDurations> =
        try {
            val gson = Gson()
            val json = gson.toJson(o)

            // Exceptions from this call or from the response accessors below fall through to the
            // catch branch.
            val reportResponse = callback.sendReport(ReportRequest(json))

            val userRef = reportResponse.userReference()
            val sessionReference = reportResponse.sessionReference()
            val findReference = CaptureReference(
                userReference = userRef,
                sessionReference = sessionReference
            )

            val durationGetInformations =
                CaptureDurations(
                    durationGetInformations = reportResponse.durationGetInformations(),
                    durationSendLiveness = reportResponse.durationSendLiveness()
                )

            // The first element holds the user and session references, the second the two
            // durations.
            findReference to durationGetInformations
        } catch (e: Exception) {
            val findReference = CaptureReference("", "")
            val duration = CaptureDurations("", "")
            findReference to duration
        }
}
