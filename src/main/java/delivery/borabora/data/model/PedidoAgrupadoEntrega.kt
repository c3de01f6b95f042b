/*
 * Parcelable Gson model grouping total, acrescimo, a distance and a list of Endereco, all
 * nullable.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * total and acrescimo are Int here, whereas PedidoAgrupadoValor maps the same keys to Double.
 */
@Parcelize
data class PedidoAgrupadoEntrega(
    @SerializedName("total")
    val total: Int? = null,

    @SerializedName("acrescimo")
    val acrescimo: Int? = null,

    @SerializedName("distancia")
    val distancia: Double? = null,

    @SerializedName("enderecos")
    val enderecos: List<Endereco>? = null
) : Parcelable
