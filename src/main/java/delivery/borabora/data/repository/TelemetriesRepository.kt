/*
 * Sends a user's location to a telemetry endpoint as a JSON body built from stringified values.
 * The request is enqueued, and the suspend call returns without waiting for the reply, so its
 * completion does not mean the location was delivered. Failures are only logged.
 */
package delivery.borabora.data.repository

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.common.extensions.stringToRequestBody
import delivery.borabora.data.base.IBaseRepository
import delivery.borabora.data.source.remote.ServiceGenerator
import delivery.borabora.data.source.remote.services.TelemetriesApiService
import delivery.borabora.helpers.loge
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
@Keep
class TelemetriesRepository @Inject constructor(private var serviceGenerator: ServiceGenerator) : IBaseRepository {

    /**
     * No-argument constructor for use outside injection. It creates its own ServiceGenerator
     * instead of sharing the injected one.
     */
    constructor(): this(serviceGenerator = ServiceGenerator())

    val serviceApi: TelemetriesApiService =
        serviceGenerator.createService(TelemetriesApiService::class.java)

    suspend fun usuarioLocalizacao(usuarioId: Long, latitude: Double, longitude: Double) {

        withContext(Dispatchers.IO) {
            val map = mutableMapOf<String, String>()
            map["usuarioId"] = usuarioId.toString()
            map["latitude"] = latitude.toString()
            map["longitude"] = longitude.toString()

            // Every value is a string, so with usuarioId 42, latitude -23.5 and longitude -46.6
            // the body is {"usuarioId":"42","latitude":"-23.5","longitude":"-46.6"}. The server
            // receives quoted numbers, not JSON numbers.
            val type = object : TypeToken<Map<String, String>>() {}.type
            val json = JsonExt.gson.toJson(map, type)
            val body = json.stringToRequestBody()

            serviceApi.usuarioLocalizacao(body).enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    loge("usuarioLocalizacao - failure : $t", TAG)
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d(TAG, "success : $response")
                }
            })
        }
    }

    companion object {
        private const val TAG = "TelemetriesRepository"
    }
}
