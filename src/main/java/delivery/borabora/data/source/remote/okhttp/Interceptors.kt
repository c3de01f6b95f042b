/*
 * Supplies OkHttp interceptors that rewrite each outgoing request with headers. The request gets
 * the shared default headers first, then an Authorization header when a session token exists, and,
 * in the geo variant, the device location when the network is online. Every request is rebuilt
 * from its own builder, so the shared default builder is only read, never changed per request.
 */
package delivery.borabora.data.source.remote.okhttp

import app.briletia.core.MApp
import app.briletia.core.extensions.isNotNullOrBlank
import app.briletia.location.isFake
import delivery.borabora.helpers.SessionManager
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import delivery.borabora.data.source.remote.Headers as RemoteHeaders

object Interceptors {

    // Shared builder holding the default headers added to every request
    @JvmStatic
    internal val headersBuilder: Headers.Builder by lazy {
        Headers.Builder().addAll(RemoteHeaders.headersDefault.toHeaders())
    }

    /**
     * Adds the default and auth headers to every request, with no location headers.
     */
    val authInterceptor: Interceptor = Interceptor { chain ->
        val newRequest = chain.request().newBuilder()
            .buildHeadersDefault()
            .buildHeadersAuth()
            .build()
        chain.proceed(newRequest)
    }

    /**
     * Location headers are added only while online, so offline requests carry just the default and
     * auth headers.
     */
    val authAndGeoInterceptor: Interceptor = Interceptor { chain ->
        val newRequest = chain.request().newBuilder()
            .buildHeadersDefault()
            .buildHeadersAuth()
            .apply {
                if (MApp.isNetworkOnline) {
                    buildHeadersGeo()
                }
            }
            .build()
        chain.proceed(newRequest)
    }

    @JvmStatic
    fun interceptAuth(chain: Interceptor.Chain): Response = authInterceptor.intercept(chain)

    @JvmStatic
    fun interceptAuthAndGeo(chain: Interceptor.Chain): Response = authAndGeoInterceptor.intercept(chain)

    /**
     * headers() replaces every header already on the builder, so it must run before the auth and
     * geo steps, or it would wipe them out.
     */
    private fun Request.Builder.buildHeadersDefault(): Request.Builder =
        headers(headersBuilder.build())

    /**
     * A null or blank token leaves the builder unchanged, so the request goes out with no
     * Authorization header.
     */
    fun Request.Builder.buildHeadersAuth(): Request.Builder =
        SessionManager.token?.let { token ->
            if (token.isNotNullOrBlank()) {
                addHeader("Authorization", RemoteHeaders.Value.getAuthToken(token))
            } else null
        } ?: this

    /**
     * With no known location, or if the lookup throws, the builder is returned unchanged and the
     * request proceeds without location headers.
     */
    fun Request.Builder.buildHeadersGeo(): Request.Builder =
        try {
            MApp.lastLocation?.let { lastLocation ->
                addHeader("fakeGpsAtivo", lastLocation.isFake().toString())
                addHeader("latitude", lastLocation.latitude.toString())
                addHeader("longitude", lastLocation.longitude.toString())
            } ?: this
        } catch (ex: Exception) {
            ex.printStackTrace()
            this
        }
}
