/*
 * Builds Retrofit service proxies and turns Retrofit calls into Resource or ApiResult values.
 * createService(serviceClass) chooses a base URL and OkHttp client builder by the interface's
 * class name, falling back to the GP HTTP setup. Each proxy gets its own OkHttpClient and Retrofit
 * instance. The run helpers await a Call and fold the body, status code and error body into one
 * result, and they return an error value in place of any thrown exception except cancellation.
 */
package delivery.borabora.data.source.remote

import app.briletia.core.MApp

import delivery.borabora.common.extensions.toErrorApiResult
import delivery.borabora.common.extensions.toResource
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.IBaseResult
import delivery.borabora.data.source.Resource
import delivery.borabora.data.source.applyResponseData
import delivery.borabora.data.source.setResponse
import delivery.borabora.data.source.toNavigationWithError
import delivery.borabora.data.source.remote.services.BffDeliveryApiService
import delivery.borabora.data.source.remote.services.BffUserApiService
import delivery.borabora.data.source.remote.services.GpHttpApiService
import delivery.borabora.data.source.remote.services.GpPullingApiService
import delivery.borabora.data.source.remote.services.TelemetriesApiService
import delivery.borabora.helpers.MessageHelpers

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Has no fields, so the service proxies it returns share no state through this class.
 */
@Singleton
class ServiceGenerator @Inject constructor() {

    // region services normal
    private fun <S> createServiceApiBFF(serviceClass: Class<S>): S =
        createService(serviceClass,ServiceConfigs.baseUrlBFF,ServiceConfigs.clientBuilderAuth)

    /**
     * Serves GpHttpApiService and every interface that createService does not match by name.
     */
    private fun <S> createServiceApiGP(serviceClass: Class<S>): S =
        createService(serviceClass,ServiceConfigs.baseUrlGPHttp,ServiceConfigs.clientBuilderAuthAndGeo)

    private fun <S> createServiceApiGPPulling(serviceClass: Class<S>): S =
         createService(serviceClass,ServiceConfigs.baseUrlGPPulling,ServiceConfigs.clientBuilderPulling)

    private fun <S> createServiceApiTelemetries(serviceClass: Class<S>): S =
         createService(serviceClass,ServiceConfigs.baseUrlTelemetries,ServiceConfigs.clientBuilderAuth)

    private fun <S> createServiceApiUserBFF(serviceClass: Class<S>): S =
         createService(serviceClass,ServiceConfigs.urlUserBFF,ServiceConfigs.clientBuilderAuth)

     /**
      * clientBuilder.build() runs on every call, so two services built from the same builder still
      * get separate OkHttpClient instances.
      */
     fun <S> createService(serviceClass: Class<S>, baseUrl:String, clientBuilder: OkHttpClient.Builder): S {
         return Retrofit.Builder()
             .baseUrl(baseUrl)
             .client(clientBuilder.build())
             .addConverterFactory(GsonConverterFactory.create())
             .build().create(serviceClass)
     }

    // endregion

    suspend fun <T> runAsyncDeferredSuspend(call: Call<T>) = withContext(Dispatchers.IO) {
        // withContext waits for its child coroutines, so the Deferred it returns has already
        // finished and calling await on it does not suspend.
        val deferred = async {
            try {
                // Any exception thrown while awaiting or converting the response becomes
                // Resource.error, so the Deferred never fails.
                call.awaitResponse().toResource()
            } catch (e: Exception) {
                Resource.error(e)
            }
        }
        deferred
    }

     suspend inline fun <reified T> runAwaitResponseApiResult(call: Call<T>): T {
         return try {
             val response = call.awaitResponse()
             val body = response.body()
             // A body that is already an ApiResult takes precedence and gets the response data;
             // the checks below run only for other body types.
             if (body is ApiResult<*>) return body.setResponse(response, body) as T
             if (body is IBaseResult<*>) return ApiResult.byResponse<Any?>(response, body) as T
             // A 2xx response with a null body still becomes success(null). For a 404 with no
             // error body, the message comes from the resource id that MessageHelpers maps to 404.
             val result = if (response.isSuccessful) {
                 ApiResult.success(body).applyResponseData(response)
             } else if (response.errorBody() != null) {
                 response.toErrorApiResult<Any?>()
             } else {
                 ApiResult.error<Any?>(
                     MApp.appContext.getString(
                         MessageHelpers.getMessageResId(response.code())
                     )
                 ).applyResponseData(response)
             }
             result as T
         } catch (ex: CancellationException) {
             throw ex
         } catch (ex: Exception) {
             // The exception is kept as the cause of the error result.
             ApiResult.error<Any?>(ex, null) as T
         }
     }

     /**
      * Same mapping as runAwaitResponseApiResult, but typed to ApiResult<T>.
      */
     suspend inline fun <T> runAwaitResponseApiResultSafeError(call: Call<ApiResult<T>>): ApiResult<T> {
         return try {
             val response = call.awaitResponse()
             val body = response.body()
             if (body is ApiResult<*>) {
                 body.setResponse(response, body) as ApiResult<T>
             } else if (body is IBaseResult<*>) {
                 ApiResult.byResponse<Any?>(response, body) as ApiResult<T>
             } else {
                 val result = if (response.isSuccessful) {
                     ApiResult.success(body).applyResponseData(response)
                 } else if (response.errorBody() != null) {
                     response.toErrorApiResult<T>()
                 } else {
                     ApiResult.error<T>(
                         MApp.appContext.getString(
                             MessageHelpers.getMessageResId(response.code())
                         )
                     ).applyResponseData(response)
                 }
                 result as ApiResult<T>
             }
         } catch (ex: CancellationException) {
             throw ex
         } catch (ex: Exception) {
             // The also block runs for this error result as well as for the normal results above.
             ApiResult.error<T>(ex, null)
         }.also { it.toNavigationWithError() }
     }


    /**
     * Matching is done on fully qualified name strings, so a renamed or unlisted interface falls
     * through to the GP HTTP configuration.
     */
    fun <S> createService(serviceClass: Class<S>): S {
        return when (serviceClass.name) {
            GpPullingApiService::class.java.name -> createServiceApiGPPulling(serviceClass)
            BffUserApiService::class.java.name -> createServiceApiUserBFF(serviceClass)
            BffDeliveryApiService::class.java.name -> createServiceApiBFF(serviceClass)
            TelemetriesApiService::class.java.name  -> createServiceApiTelemetries(serviceClass)
            else ->  createServiceApiGP(serviceClass)
        }
    }
    /**
     * For classes bounded by GpHttpApiService, Kotlin picks this more specific overload, and it
     * always uses the GP HTTP setup.
     */
    fun <S : GpHttpApiService> createService(serviceClass: Class<S>): S {
        return createServiceApiGP(serviceClass)
    }

}
