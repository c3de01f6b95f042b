/*
 * Declares the polling calls: one fetches pending events from the host root, and the other
 * acknowledges an event by its ackCode.
 */
package delivery.borabora.data.source.remote.services

import delivery.borabora.data.model.inbound.pulling.AppPullingResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface GpPullingApiService {
    @GET("/")
    fun getEvents(): Call<AppPullingResult>

    @PUT("/ack")
    fun ackEvent(@Query("ackCode") ackCode: String): Call<Any>
}
