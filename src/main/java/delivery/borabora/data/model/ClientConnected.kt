/*
 * Holds one connected user's record: Gson fills it from JSON, where each property has a key of the
 * same name, and it implements IUsuario. Kotlin defaults apply only when the object is built in
 * code. Because `id` has no default, the class has no no-argument constructor, so Gson creates it
 * without running one. A key missing from the JSON then leaves null, false or 0, not the default
 * shown.
 */
package delivery.borabora.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import delivery.borabora.common.types.IUsuario
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and CREATOR from every primary-constructor property. A
 * new property is carried automatically, and its type, like GeoLocation here, must be one Parcel
 * can write.
 */
@Parcelize
data class ClientConnected(
    @SerializedName("id")
    override val id: Long,

    @SerializedName("version")
    override val version: Int? = 1,

    @SerializedName("teste")
    override val teste: Boolean? = false,

    @SerializedName("ambiente")
    override val ambiente: String? = "",

    @SerializedName("status")
    override val status: Int? = 0,

    @SerializedName("nome")
    override val nome: String? = null,

    @SerializedName("responsavelTelefone")
    override val responsavelTelefone: String? = null,

    @SerializedName("localizacaoUsuarioData")
    override val localizacaoUsuarioData: String? = null,

    @SerializedName("localizacaoVeiculoData")
    override val localizacaoVeiculoData: String? = null,

    @SerializedName("usuarioLocation")
    override val usuarioLocation: GeoLocation? = null,

    @SerializedName("veiculoLocation")
    override val veiculoLocation: GeoLocation? = null,

    @SerializedName("melhorLocalizacao")
    override val melhorLocalizacao: GeoLocation? = null,

    @SerializedName("iniciouCorridaFragil")
    override val iniciouCorridaFragil: Boolean = false,

    @SerializedName("boraBoraOneSignalToken")
    override val boraBoraOneSignalToken: String? = null,

    @SerializedName("podeReceberPedidos")
    override val podeReceberPedidos: Boolean = true,

    @SerializedName("usuarioBloqueado")
    val usuarioBloqueado: Boolean = false,

    @SerializedName("entregadorDddTelefone")
    val entregadorDddTelefone: String = "",

    @SerializedName("entregadorNumeroTelefone")
    val entregadorNumeroTelefone: String = ""
) : Parcelable,
    IUsuario
