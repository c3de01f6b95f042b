/*
 * Wraps one token string, read from the JSON key token.
 */
package delivery.borabora.data.model

import com.google.gson.annotations.SerializedName

data class RefreshToken(
        @SerializedName("token")
        val token: String? = null
)
