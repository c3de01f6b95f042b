/*
 * Maps errors to string resource ids for user-facing messages, from either a Throwable or an Int
 * code. The Int overload accepts the four local constants and raw HTTP status codes in the same
 * when. The constants 1 to 4 cannot collide with HTTP statuses, which are all 100 or higher. Any
 * unknown or null input falls back to R.string.error_default.
 */
package delivery.borabora.helpers

import delivery.borabora.R
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException

/**
 * Utility object for handling message resources based on throwables or error codes.
 */
object MessageHelpers {

    // Error codes for different types of network errors
    const val WITHOUT_CONNECTION: Int = 0x1 // no connection at all
    const val NO_INTERNET_CONNECTION: Int = 0x2 // no internet connection
    const val NO_DATA_FOUND: Int = 0x3 // data response is empty
    const val HTTP_EXCEPTION: Int = 0x4 // generic HTTP error

    /**
     * Returns the message resource ID based on the given throwable.
     *
     * @param throwable The throwable to check. Can be null.
     * @return The corresponding message resource ID.
     */
    fun getMessageResId(throwable: Throwable? = null): Int {
        // Branches are tried in order and the first match wins. A Retrofit HttpException gets the
        // generic HTTP message, any other IOException gets the no-internet message, and a null
        // throwable falls through to error_default.
        return when (throwable) {
            is HttpException       -> R.string.error_default_http
            // Checked before IOException, which it extends.
            is SocketTimeoutException -> R.string.error_timeout_connection
            is IOException         -> R.string.error_no_internet_connection
            is SSLException        -> R.string.error_no_internet_connection
            else                   -> R.string.error_default
        }
    }

    /**
     * Returns the message resource ID based on the given error code.
     *
     * @param code The error code to check. Can be null.
     * @return The corresponding message resource ID.
     */
    fun getMessageResId(code: Int? = null): Int {
        // Example: 204 and NO_DATA_FOUND (3) both give http_code_204, WITHOUT_CONNECTION (1) gives
        // the no-internet title string, and 418 or null give error_default.
        return when (code) {
            // Default HTTP Error.
            HTTP_EXCEPTION -> R.string.error_default_http

            // Errors of connections.
            NO_INTERNET_CONNECTION -> R.string.error_no_internet_connection

            // Errors of connections.
            WITHOUT_CONNECTION -> R.string.error_no_internet_title

            // Situations with empty data values.
            NO_DATA_FOUND, 204 -> R.string.http_code_204

            // Detailed errors of http responses.
            401 -> R.string.http_code_401
            403 -> R.string.http_code_403
            404 -> R.string.http_code_404
            202 -> R.string.http_code_202
            201 -> R.string.http_code_201
            500 -> R.string.http_code_500
            10012 -> R.string.error_default

            else -> R.string.error_default
        }
    }
}
