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
     * getId, getPodeReceberPedidos and getIniciouCorridaFragil return non-null types, so every
     * implementation must always supply them, unlike getTeste, which is a nullable Boolean.
     */
    @SerializedName("id"                       ) fun  getId                      (): Long
    @SerializedName("nome"                     ) fun  getNome                    (): String?
    @SerializedName("usuarioLocation"          ) fun  getUsuarioLocation         (): GeoLocation?
    @SerializedName("veiculoLocation"          ) fun  getVeiculoLocation         (): GeoLocation?
    @SerializedName("version"                  ) fun  getVersion                 (): Int?
    @SerializedName("localizacaoUsuarioData"   ) fun  getLocalizacaoUsuarioData  (): String?
    @SerializedName("localizacaoVeiculoData"   ) fun  getLocalizacaoVeiculoData  (): String?
    @SerializedName("podeReceberPedidos"       ) fun  getPodeReceberPedidos      (): Boolean
    /**
     * Status is a raw nullable Int rather than one of the enums here, so any mapping to a named
     * state is left to the caller.
     */
    @SerializedName("status"                   ) fun  getStatus                  (): Int?
    @SerializedName("iniciouCorridaFragil"     ) fun  getIniciouCorridaFragil    (): Boolean
    @SerializedName("responsavelTelefone"      ) fun  getResponsavelTelefone     (): String?
    @SerializedName("melhorLocalizacao"        ) fun  getMelhorLocalizacao       (): GeoLocation?
    @SerializedName("boraBoraOneSignalToken"   ) fun  getBoraBoraOneSignalToken  (): String?
    @SerializedName("ambiente"                 ) fun  getAmbiente                (): String?
    @SerializedName("teste"                    ) fun  getTeste                   (): Boolean?

}
