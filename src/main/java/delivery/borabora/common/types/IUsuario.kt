/*
 * Describes a user record as a set of getters, each annotated with the JSON key of the same name
 * so the interface lines up with the serialized form. Three getters return the GeoLocation data
 * model, which ties this interface to that class. Most getters are nullable, so a record may leave
 * them unset.
 */
package delivery.borabora.common.types

import com.google.gson.annotations.SerializedName
import delivery.borabora.data.model.GeoLocation

interface IUsuario {
    /**
     * id, podeReceberPedidos and iniciouCorridaFragil have non-null types, so every
     * implementation must always supply them, unlike teste, which is a nullable Boolean.
     */
    @get:SerializedName("id"                       ) val id: Long
    @get:SerializedName("nome"                     ) val nome: String?
    @get:SerializedName("usuarioLocation"          ) val usuarioLocation: GeoLocation?
    @get:SerializedName("veiculoLocation"          ) val veiculoLocation: GeoLocation?
    @get:SerializedName("version"                  ) val version: Int?
    @get:SerializedName("localizacaoUsuarioData"   ) val localizacaoUsuarioData: String?
    @get:SerializedName("localizacaoVeiculoData"   ) val localizacaoVeiculoData: String?
    @get:SerializedName("podeReceberPedidos"       ) val podeReceberPedidos: Boolean
    /**
     * Status is a raw nullable Int rather than one of the enums here, so any mapping to a named
     * state is left to the caller.
     */
    @get:SerializedName("status"                   ) val status: Int?
    @get:SerializedName("iniciouCorridaFragil"     ) val iniciouCorridaFragil: Boolean
    @get:SerializedName("responsavelTelefone"      ) val responsavelTelefone: String?
    @get:SerializedName("melhorLocalizacao"        ) val melhorLocalizacao: GeoLocation?
    @get:SerializedName("boraBoraOneSignalToken"   ) val boraBoraOneSignalToken: String?
    @get:SerializedName("ambiente"                 ) val ambiente: String?
    @get:SerializedName("teste"                    ) val teste: Boolean?

}
