/*
 * Supplies base URLs and preconfigured OkHttp client builders for the remote services. URLs are
 * read from Firebase Remote Config on every access and fall back to fixed hosts when the value is
 * blank. The builder properties call setupOkHttpClient or setupOkHttpClientPulling, which apply
 * timeouts in seconds and an interceptor from Interceptors. Each access returns a new, unbuilt
 * builder that the caller can still adjust.
 */
package delivery.borabora.data.source.remote

import app.briletia.core.extensions.isNotNullOrBlank
import delivery.borabora.data.source.remote.okhttp.Interceptors
import delivery.borabora.helpers.FirebaseUtil
import java.net.SocketTimeoutException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

object ServiceConfigs {
	// Extra
	@JvmStatic
	internal val baseUrlGPHttp get() = FirebaseUtil.remoteConfig.getString("base_url_gateway_app_prod").let { if (it.isNotNullOrBlank()) it else "https://gatewayapp.ridely.example" }

	/**
	 * Like the other URL getters, this re-reads Remote Config on each access, so the current
	 * config value is used every time.
	 */
	@JvmStatic
	internal val baseUrlBFF get() = FirebaseUtil.remoteConfig.getString("base_url_delivery_bff_prod").let { if (it.isNotNullOrBlank()) it else "https://app.ridely.example" }

	@JvmStatic
	internal val urlUserBFF get() = FirebaseUtil.remoteConfig.getString("base_url_user_bff_prod").let { if (it.isNotNullOrBlank()) it else "https://app.ridely.example" }

	/**
	 * Not read from Remote Config; this getter always returns this host.
	 */
	@JvmStatic
	internal val baseUrlTelemetries get() = "https://gateway-telemetries-consumer.ridely.example"

	@JvmStatic
	internal val baseUrlGPPulling get() = FirebaseUtil.remoteConfig.getString("base_url_gp_pulling_prod").let { if (it.isNotNullOrBlank()) it else "https://delivery-pulling.ridely.example" }

	// Client Default
	const val TIMEOUT_READ = 30

	const val TIMEOUT_WRITE = 30

	const val TIMEOUT_CONNECT = 30

	// Client Pulling
	const val TIMEOUT_PULLING_READ = 2

	/**
	 * Pulling client timeouts, in seconds, are far shorter than the 30 s defaults, so a slow
	 * pulling request gives up after about 2 s.
	 */
	const val TIMEOUT_PULLING_WRITE = 2

	const val TIMEOUT_PULLING_CONNECT = 2


	/** CLIENT BUILDERS **/

	@JvmStatic
	val clientBuilderAuth: OkHttpClient.Builder
		get() = setupOkHttpClient(
			allowInsecure = false,
			interceptor = Interceptors.authInterceptor
		)

	/**
	 * Same as clientBuilderAuth but with authAndGeoInterceptor; a fresh builder is made on each
	 * read.
	 */
	@JvmStatic
	val clientBuilderAuthAndGeo: OkHttpClient.Builder
		get() = setupOkHttpClient(
			allowInsecure = false,
			interceptor = Interceptors.authAndGeoInterceptor
		)

	@JvmStatic
	val clientBuilderPulling: OkHttpClient.Builder
		get() = setupOkHttpClientPulling(allowInsecure = false)

	// **********************************************
	// Generic client setup (default or custom)
	// **********************************************

	@JvmStatic
	@Throws(
		SocketTimeoutException::class,
		NoSuchAlgorithmException::class,
		KeyManagementException::class,
		RuntimeException::class,
		Exception::class
	)
	fun setupOkHttpClient(
		allowInsecure: Boolean,
		interceptor: Interceptor? = null
	): OkHttpClient.Builder {
		return OkHttpClient.Builder().apply {
			readTimeout(TIMEOUT_READ.toLong(), TimeUnit.SECONDS)
			writeTimeout(TIMEOUT_WRITE.toLong(), TimeUnit.SECONDS)
			connectTimeout(TIMEOUT_CONNECT.toLong(), TimeUnit.SECONDS)
			// Caps the whole call, including redirects and body reading, at the 30 s connect
			// value, so a call ends even if reads and writes each stay under their own limits.
			callTimeout(TIMEOUT_CONNECT.toLong(), TimeUnit.SECONDS)

			// Failed connections are not retried by the client, which leaves retrying to the
			// caller.
			retryOnConnectionFailure(false)
			// Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated.
			protocols(listOf(Protocol.HTTP_1_1))

			// Every shown caller passes false. When true, the default certificate and hostname
			// checks are replaced by ones that accept any server.
			if (allowInsecure) {
				val trustManager = createInsecureTrustManager()
				sslSocketFactory(
					createInsecureSslSocketFactory(trustManager),
					trustManager
				)
				hostnameVerifier(createInsecureHostnameVerifier())
			}

			// With a null interceptor, no interceptor is added here.
			interceptor?.let { interceptor ->
				addInterceptor(interceptor)
			}
		}
	}

	// **********************************************
	// Generic client setup polling (default)
	// **********************************************

	@JvmStatic
	@Throws(
		SocketTimeoutException::class,
		NoSuchAlgorithmException::class,
		KeyManagementException::class,
		RuntimeException::class,
		Exception::class
	)
	/**
	 * Unlike setupOkHttpClient, this sets no call timeout or protocol list and always adds
	 * authInterceptor.
	 */
	fun setupOkHttpClientPulling(allowInsecure: Boolean): OkHttpClient.Builder {
		return OkHttpClient.Builder().apply {
			readTimeout(TIMEOUT_PULLING_READ.toLong(), TimeUnit.SECONDS)
			writeTimeout(TIMEOUT_PULLING_WRITE.toLong(), TimeUnit.SECONDS)
			connectTimeout(TIMEOUT_PULLING_CONNECT.toLong(), TimeUnit.SECONDS)

			retryOnConnectionFailure(false)

			if (allowInsecure) {
				val trustManager = createInsecureTrustManager()
				sslSocketFactory(
					createInsecureSslSocketFactory(trustManager),
					trustManager
				)
				hostnameVerifier(createInsecureHostnameVerifier())
			}

			addInterceptor(Interceptors.authInterceptor)
		}
	}

	// **********************************************
	// Insecure HTTP setup
	// **********************************************

	@JvmStatic
	private fun createInsecureHostnameVerifier(): HostnameVerifier {
		// Accepts every hostname regardless of the certificate presented.
		return HostnameVerifier { _, _ -> true }
	}

	/** The platform default hostname check, under the name ServiceHostnameVerifier calls. */
	@JvmStatic
	fun verifyHostname(hostname: String?, session: SSLSession?): Boolean =
		HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)

	@JvmStatic
	@Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
	private fun createInsecureSslSocketFactory(trustManager: TrustManager): SSLSocketFactory {
		// Null key managers and a null SecureRandom make init use the JSSE defaults, leaving
		// server trust to the given trust manager alone.
		val sslContext = Platform.get().newSSLContext()
		sslContext.init(null, arrayOf(trustManager), null)
		return sslContext.socketFactory
	}

	@JvmStatic
	private fun createInsecureTrustManager(): X509TrustManager {
		// Both checks return without throwing, so any certificate chain passes; no accepted
		// issuers are advertised.
		return object : X509TrustManager {
			override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
			}

			override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
			}

			override fun getAcceptedIssuers(): Array<X509Certificate> {
				return arrayOf()
			}
		}
	}
}
