/*
 * Declares the Retrofit call that posts a geolocation body, resolved relative to the client's base
 * URL.
 */
package delivery.borabora.data.source.remote.services

import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.remote.apis.ApiBFFDelivery
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BffDeliveryApiService {
    @POST(ApiBFFDelivery.geolocation)
    fun geolocation(@Body request: RequestBody): Call<ApiResult<String>>
}
