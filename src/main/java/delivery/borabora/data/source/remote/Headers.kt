/*
 * Builds the HTTP header maps sent with remote calls. Fixed keys and values, the app identity and
 * device details are combined once into a lazily cached default map. allHeadersAndAuth then copies
 * that map on each read and adds a Bearer token when the session has one.
 */
package delivery.borabora.data.source.remote

import androidx.annotation.Keep
import delivery.borabora.helpers.DeviceHelpers
import delivery.borabora.helpers.FormatHelpers
import delivery.borabora.helpers.SessionManager

@Keep
object Headers {


	/** KEYS **/

    object Key {
        const val CONTENT_TYPE = "Content-Type"

        const val AUTH = "Authorization"

        const val CONNECTION = "Connection"

        const val CACHE = "Cache-Control"

        const val USER_AGENT = "User-Agent"

        const val LANGUAGE = "Accept-Language"

        const val COOKIE = "Set-Cookie"

        const val APP_NAME = "appName"

        const val APP_VERSION_NAME = "appVersionName"

        const val APP_VERSION_CODE = "appVersionCode"

        const val LATITUDE = "latitude"

        const val LONGITUDE = "longitude"

        const val FAKE_GPS = "fakeGpsAtivo"
    }

    /** VALUES **/

    object Value {
        const val APP_NAME = "Ridely"
        const val APP_VERSION_NAME = "5.3.5"
        const val APP_VERSION_CODE = "201100312"

        /**
         * Evaluates to "Ridely/5.3.5" from the two constants above.
         */
        val USER_AGENT = "$APP_NAME/$APP_VERSION_NAME"

        val LANGUAGE = FormatHelpers.getLocaleAvailableISO()

        const val CONNECTION_KEEP_ALIVE = "keep-Alive"

        const val CONNECTION_CLOSE = "close"

        const val CACHE = "no-cache"

        const val CONTENT_TYPE_APPLICATION_JSON = "application/json"

        const val CONTENT_TYPE_MULTIPART_FORM_DATA = "multipart/form-data"

        const val AUTH = "Bearer %s"

        fun getAuthToken(accessToken: String): String {
            // Fills the %s slot, so a token "abc" gives "Bearer abc".
            return AUTH.format(accessToken)
        }
    }

    /** HEADERS **/

    @JvmStatic
    val headersApp: Map<String, String> by lazy {
        // LinkedHashMap keeps insertion order, so iteration follows the order of the puts.
        LinkedHashMap<String, String>().apply {
            put(Key.APP_NAME, Value.APP_NAME)
            put(Key.APP_VERSION_CODE, Value.APP_VERSION_CODE)
            put(Key.APP_VERSION_NAME, Value.APP_VERSION_NAME)
        }
    }

    /**
     * Built once on first access and then reused, so the language and device values read here stay
     * fixed for the rest of the process.
     */
    @JvmStatic
    val headersDefault: Map<String, String> by lazy {
        // Later puts replace earlier ones with the same key, so entries from the device helpers
        // win over any equal key set above them.
        LinkedHashMap<String, String>().apply {
            // Info header
            put(Key.CONTENT_TYPE, Value.CONTENT_TYPE_APPLICATION_JSON)

            // Fixed header
            put(Key.CONNECTION, Value.CONNECTION_CLOSE)
            put(Key.CACHE, Value.CACHE)
            put(Key.USER_AGENT, Value.USER_AGENT)
            put(Key.LANGUAGE, Value.LANGUAGE)

            // Extra header
            putAll(headersApp)

            // Device header
            putAll(DeviceHelpers.getAllBuildInfoMin())
            putAll(DeviceHelpers.getAllSimInfoMin())
        }
    }

    /**
     * Recomputed on every read as a mutable copy, so adding Authorization never changes the cached
     * headersDefault. When there is no token, the key is left out.
     */
    val allHeadersAndAuth: Map<String, String>
        get() = headersDefault.toMutableMap().apply {
            //AUTH
            val jwtToken = SessionManager.token
            if(jwtToken != null){
               put(Key.AUTH, Value.getAuthToken(accessToken = jwtToken))
            }
        }

}
