/*
 * Holds a user record that Gson fills from JSON under the SerializedName keys; Parcelize generates
 * the Parcelable code so it can be passed in an Android Bundle or Intent.
 */
package delivery.borabora.data.model.inbound.bff

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Only token and isOnline are var, so these two can change on an existing instance.
 */
@Parcelize
data class UserInfo(
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("token")
    var token: String,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("isOnline")
    var isOnline: Boolean = false,
    @SerializedName("birthDate")
    val birthDate: String? = null,
    @SerializedName("placeId")
    val placeId: Int? = null,
    @SerializedName("areaCode")
    val areaCode: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("photoUrl")
    val photoUrl: String? = null
) : Parcelable
