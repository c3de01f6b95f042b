/*
 * Declares one POST call that sends user location telemetry from the host root.
 */
package delivery.borabora.data.source.remote.services

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TelemetriesApiService {
    @POST("/usuarioLocalizacao")
    fun usuarioLocalizacao(@Body request: RequestBody): Call<Any>
}
