/*
 * Polls a remote events endpoint and acknowledges events through a GpPullingApiService created
 * once from the injected ServiceGenerator. Events are fetched either with a callback that fires
 * only on HTTP 200, or by suspending until the body arrives. Acknowledgements are fire-and-forget.
 * Failures of the callback-based calls are logged, and are also reported when a remote-config flag
 * is true.
 */
package delivery.borabora.data.repository

import android.util.Log
import androidx.annotation.Keep
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import delivery.borabora.data.base.IBaseRepository
import delivery.borabora.data.model.inbound.pulling.AppPullingResult
import delivery.borabora.data.source.remote.ServiceGenerator
import delivery.borabora.data.source.remote.services.GpPullingApiService
import delivery.borabora.helpers.loge
import delivery.borabora.helpers.reportException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

@Singleton
@Keep
class GpPullingRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) : IBaseRepository {

    private val serviceApi: GpPullingApiService = serviceGenerator.createService(GpPullingApiService::class.java)
    /**
     * Read once when the singleton is built, so a later remote-config update does not change
     * reporting for this instance. If no value is available, Firebase returns false.
     */
    internal val isReportError: Boolean = Firebase.remoteConfig.getBoolean("enable_log_crash_polling")

    constructor(): this(serviceGenerator = ServiceGenerator())

    /**
     * Returns at once and gives the caller no result. The ackCode goes into the reported error
     * text so that a failed acknowledgement can be traced.
     */
    fun ackEvent(ackCode: String) {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            serviceApi.ackEvent(ackCode).enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    loge("ackEvent - failure : $t", TAG)
                    if (isReportError) {
                        reportException(t, "Error : Pulling ackEvent - ackCode : $ackCode")
                    }
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d(TAG, "success : $response")
                }
            })
        }
    }

    /**
     * Any status other than 200, including other 2xx codes, and any transport failure leave
     * success uncalled, so callers must not wait on it. A 200 with an empty body passes null.
     */
    fun getEvents(success: (AppPullingResult?) -> Unit) {
        serviceApi.getEvents().enqueue(object : Callback<AppPullingResult> {
            override fun onFailure(call: Call<AppPullingResult>, t: Throwable) {
                loge("getEvents - failure : $t", TAG)
                if (isReportError) {
                    reportException(t, "Error : Pulling getEvents")
                }
            }

            override fun onResponse(call: Call<AppPullingResult>, response: Response<AppPullingResult>) {
                Log.d(TAG, "success - statusCode : ${response.code()}")

                when (response.code()) {
                    200 -> success.invoke(response.body())
                }
            }
        })
    }

    /**
     * Returns the body whatever the status code, so a non-2xx reply yields null. A network failure
     * is thrown from awaitResponse to the caller.
     */
    suspend fun getEventsAwait(): AppPullingResult? {
        return withContext(Dispatchers.IO) {
            return@withContext serviceApi.getEvents().awaitResponse().body()
        }
    }

    companion object {
        private const val TAG = "GpPullingRepository"
    }

}
