/*
 * Parcelable pair of optional confirmar and rejeitar strings mapped from JSON; either one may be
 * null.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PedidoAgrupadoAcoes(
    @SerializedName("confirmar") val confirmar: String? = null,
    @SerializedName("rejeitar") val rejeitar: String? = null
): Parcelable
