/*
 * Times each call through the chain and logs which Retrofit service method made it, with its
 * arguments and HTTP status. The response is returned unchanged.
 */
package delivery.borabora.data.source.remote.okhttp

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class InvocationLogger : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.nanoTime()
        val response = chain.proceed(request)
        val endTime = System.nanoTime()
        val duration = endTime - startTime
        // Only requests that carry a Retrofit Invocation tag are logged; any other request passes
        // through silently.
        request.tag(Invocation::class.java)?.let { invocation ->
            val log = StringBuilder().apply {
                append("<-- START HTTP INVOCATION\n")
                append("ApiService : ${invocation.method().declaringClass}.${invocation.method().name}\n")
                append("ApiService Group : ${invocation.method().declaringClass.simpleName}\n")
                append("ApiService Method : ${invocation.method().name}\n")
                // Arguments are joined with no separator, so adjacent values run together in the
                // log.
                append("arguments : ${invocation.arguments().joinToString("")}\n")
                append("HTTP Code : ${response.code}\n")
                // Converts nanoseconds to milliseconds; for example, 2_500_000 ns logs as 2.5 ms.
                append("in (${duration.toDouble() / 1_000_000} ms)\n")
                append("<-- END HTTP INVOCATION\n")
            }.toString()
            Log.i("HTTP_LOG:INVOCATION", log)
        }
        return response
    }
}
