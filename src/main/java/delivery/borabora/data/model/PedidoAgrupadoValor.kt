/*
 * Parcelable Gson model holding total and acrescimo as nullable Double values.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both stay null when the JSON omits them, so callers must handle a missing amount.
 */
@Parcelize
data class PedidoAgrupadoValor(
    @SerializedName("total")
    val total: Double? = null,

    @SerializedName("acrescimo")
    val acrescimo: Double? = null
) : Parcelable
