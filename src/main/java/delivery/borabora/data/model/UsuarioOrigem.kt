/*
 * Models a user record that satisfies the IUsuario contract and can be read from JSON through Gson
 * and passed between Android components as a Parcelable.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.types.IUsuario
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code from the primary constructor's properties, so every
 * parameter type here, including GeoLocation and the list elements, must be parcelable-supported;
 * id is the only parameter without a default value and must always be given.
 */
@Parcelize
data class UsuarioOrigem(
    override val id: Long,
    override val version: Int? = 1,
    override val teste: Boolean? = false,
    override val ambiente: String? = "",
    override val status: Int? = 0,
    override val nome: String? = null,
    override val responsavelTelefone: String? = null,
    override val localizacaoUsuarioData: String? = null,
    override val localizacaoVeiculoData: String? = null,
    override val usuarioLocation: GeoLocation? = null,
    override val veiculoLocation: GeoLocation? = null,
    override val melhorLocalizacao: GeoLocation? = null,
    override val podeReceberPedidos: Boolean = true,
    override val iniciouCorridaFragil: Boolean = false,
    override val boraBoraOneSignalToken: String? = null,
    @SerializedName("pedidoEntregaFormulario")
    val pedidoEntregaFormulario: List<PedidoEntregaFormulario>? = null,
    @SerializedName("lojistaContatosDisponiveis")
    val lojistaContatosDisponiveis: List<Int>? = null
): IUsuario, Parcelable
