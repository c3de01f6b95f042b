/*
 * Parcelable Gson model carrying two flags, atual and novo.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both default to false, so absent keys read as false rather than null.
 */
@Parcelize
data class PedidoAgrupadoRetorno(
    @SerializedName("atual")
    val atual: Boolean = false,

    @SerializedName("novo")
    val novo: Boolean = false
) : Parcelable
