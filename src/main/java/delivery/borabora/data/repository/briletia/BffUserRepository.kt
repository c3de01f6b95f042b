/*
 * Calls three user endpoints (user info, token refresh and push-token registration) through one
 * Retrofit service and turns each HTTP response into an ApiResult. Each suspend method follows the
 * same path: move to the IO dispatcher, await the call, then choose a result by the body's runtime
 * type. A body that is already an ApiResult goes through setResponse, one that only implements
 * IBaseResult is wrapped by ApiResult.byResponse, and any other body is judged by HTTP status. The
 * only state shared between calls is the service instance.
 */
package delivery.borabora.data.repository.briletia

import androidx.annotation.Keep
import app.briletia.core.MApp
import delivery.borabora.common.extensions.toErrorApiResult
import delivery.borabora.data.base.IBaseRepository
import delivery.borabora.data.model.RefreshToken
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.IBaseResult
import delivery.borabora.data.source.applyResponseData
import delivery.borabora.data.source.setResponse
import delivery.borabora.data.source.remote.ServiceGenerator
import delivery.borabora.data.source.remote.services.BffUserApiService
import delivery.borabora.helpers.MessageHelpers
import delivery.borabora.helpers.loge
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

/**
 * A singleton, so every injection site shares one service instance.
 */
@Singleton
@Keep
class BffUserRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) :
    IBaseRepository {
    /**
     * Built once at construction; all four methods call through this instance.
     */
    private val serviceApi = serviceGenerator.createService(BffUserApiService::class.java)

    /**
     * Lets callers outside injection build the repository with a fresh ServiceGenerator.
     */
    constructor() : this(ServiceGenerator())

    /**
     * Fetches user info and maps the response into an ApiResult; it throws only on cancellation,
     * because any other exception ends in the error result of the catch.
     */
    suspend fun info(): ApiResult<UserInfo> {
        return withContext(Dispatchers.IO){
            try {
                val response = serviceApi.info().awaitResponse()
                // Because body() is checked with is ApiResult<*>, the generic type is not
                // verified; the cast to ApiResult<UserInfo> relies on the service's declared
                // return type.
                if (response.body() != null && response.body() is ApiResult<*>)
                    return@withContext setResponse(
                        response.body() as ApiResult<UserInfo>,
                        response,
                        response.body() as IBaseResult<*>
                    )
                else if (response.body() != null && response.body() is IBaseResult<*>)
                    // Reached when the body carries only IBaseResult fields, so byResponse builds
                    // the result from those fields and the HTTP response.
                    return@withContext ApiResult.byResponse(
                        response,
                        response.body() as IBaseResult<*>
                    )
                else {
                    // For a body of neither type: a 2xx status wraps the raw body as success;
                    // otherwise a present error body is parsed by toErrorApiResult; otherwise the
                    // status code picks a localized message from the app's string resources.
                    return@withContext if (response.isSuccessful) {
                        applyResponseData(ApiResult.success(response.body()?.dataResult), response)
                    } else if (response.errorBody() != null) {
                        (response.toErrorApiResult())
                    } else applyResponseData(
                        ApiResult.error(
                            MApp.appContext.getString(
                                MessageHelpers.getMessageResId(response.code())
                            )
                        ), response
                    )
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                loge("info - failure : $ex", "BffUserRepository")
                // The caller gets an error with the exception as its cause and no response.
                return@withContext ApiResult.error(ex, null)
            }
        }

    }

    /**
     * Same mapping as info, for the token-refresh call, typed as ApiResult<RefreshToken>.
     */
    suspend fun refreshToken(): ApiResult<RefreshToken>{
        return withContext(Dispatchers.IO){
            try {
                val response = serviceApi.refreshToken().awaitResponse()
                // Body-type checks run in the same order as in info, so an ApiResult body always
                // wins over the plain IBaseResult branch.
                if (response.body() != null && response.body() is ApiResult<*>)
                    return@withContext setResponse(
                        response.body() as ApiResult<RefreshToken>,
                        response,
                        response.body() as IBaseResult<*>
                    )
                else if (response.body() != null && response.body() is IBaseResult<*>)
                    return@withContext ApiResult.byResponse(
                        response,
                        response.body() as IBaseResult<*>
                    )
                else {
                    return@withContext if (response.isSuccessful) {
                        applyResponseData(ApiResult.success(response.body()?.dataResult), response)
                    } else if (response.errorBody() != null) {
                        (response.toErrorApiResult())
                    } else applyResponseData(
                        ApiResult.error(
                            MApp.appContext.getString(
                                MessageHelpers.getMessageResId(response.code())
                            )
                        ), response
                    )
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                loge("refreshToken - failure : $ex", "BffUserRepository")
                // Any exception from the call or the mapping lands here and is logged.
                return@withContext ApiResult.error(ex, null)
            }
        }

    }

    // Fire-and-forget: only failures are logged, the response is ignored.
    fun sendFcmToken(token:String){
        // Uses a new unscoped coroutine, so the caller cannot cancel or await it.
        CoroutineScope(Dispatchers.IO).launch {
            // enqueue runs the request on Retrofit's own executor, so the IO launch only schedules
            // the call.
            serviceApi.sendFcmToken(token).enqueue(object :Callback<ApiResult<String>>{
                override fun onResponse(
                    call: Call<ApiResult<String>>,
                    response: Response<ApiResult<String>>
                ) {

                }

                // Network or conversion failures are only logged under the repository's tag.
                override fun onFailure(call: Call<ApiResult<String>>, t: Throwable) {
                    loge("sendFcmToken - failure : $t", "BffUserRepository")
                }

            })
        }
    }

    /**
     * Suspending form of sendFcmToken that returns the mapped result instead of discarding it.
     */
    suspend fun sendFcmTokenAwait(token: String):ApiResult<String>{
        return withContext(Dispatchers.IO){
            try {
                val response = serviceApi.sendFcmToken(token).awaitResponse()
                // Same three-way body check as info and refreshToken.
                if (response.body() != null && response.body() is ApiResult<*>)
                    return@withContext (
                            setResponse(
                                response.body() as ApiResult<String>,
                                response,
                                response.body() as IBaseResult<*>
                            ))
                else if (response.body() != null && response.body() is IBaseResult<*>)
                    return@withContext (
                            ApiResult.byResponse(
                                response,
                                response.body() as IBaseResult<*>
                            ))
                else {
                    // Non-ApiResult bodies fall back to status-based success or error, as in the
                    // other calls.
                    return@withContext if (response.isSuccessful) {
                        applyResponseData(ApiResult.success(response.body()?.dataResult), response)
                    } else if (response.errorBody() != null) {
                        (response.toErrorApiResult())
                    } else applyResponseData(
                        ApiResult.error(
                            MApp.appContext.getString(
                                MessageHelpers.getMessageResId(response.code())
                            )
                        ), response
                    )
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                loge("sendFcmTokenAwait - failure : $ex", "BffUserRepository")
                // Thrown exceptions are logged and yield an error result rather than propagating.
                return@withContext ApiResult.error(ex, null)
            }
        }
}
}
