/*
 * Holds one grouped order as read from JSON. Gson fills each field from the key named in its
 * SerializedName, and Parcelize lets the object travel between Android components in a Bundle or
 * Intent.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves its field
 * null and readers must check before use. distancia, valor and tempo share one value type.
 */
@Parcelize
data class PedidoAgrupamento(
    @SerializedName("endereco") val endereco: String? = null,
    @SerializedName("distancia") val distancia: PedidoAgrupadoValor? = null,
    @SerializedName("coleta") val coleta: PedidoAgrupadoColeta? = null,
    @SerializedName("entregas") val entregas: PedidoAgrupadoEntrega? = null,
    @SerializedName("valor") val valor: PedidoAgrupadoValor? = null,
    @SerializedName("tempo") val tempo: PedidoAgrupadoValor? = null,
    @SerializedName("precisaRetornar") val precisaRetornar: PedidoAgrupadoRetorno? = null,
    @SerializedName("acoes") val acoes: PedidoAgrupadoAcoes? = null,
    @SerializedName("tags") val tags: List<String>? = null,
) : Parcelable
