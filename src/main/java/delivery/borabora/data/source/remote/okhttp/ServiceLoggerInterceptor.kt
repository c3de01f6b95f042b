/*
 * Provides one lazily created body-level HTTP logger. It hides the values of sensitive and noisy
 * headers in its output.
 */
package delivery.borabora.data.source.remote.okhttp

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

object ServiceLoggerInterceptor {

    @JvmStatic
    val logInterceptorBody: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Log.i("HTTP_LOG:BODY", "$message\n\n")
        }).apply {
            level = HttpLoggingInterceptor.Level.BODY
            applyHideHeader(this)
        }
    }

    /**
     * Each listed header still appears in the log, but HttpLoggingInterceptor prints its value
     * redacted instead of the real content.
     */
    private fun applyHideHeader(interceptor: HttpLoggingInterceptor) {
        val headers = arrayOf(
            "Authorization",
            "Set-Cookie",
            "Content-Type",
            "vary",
            "server",
            "x-powered-by",
            "content-length",
            "request-context",
            "strict-transport-security",
        )
        headers.forEach { header ->
            interceptor.redactHeader(header)
        }
    }
}
