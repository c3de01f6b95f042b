/*
 * Holds a Gson-read, Parcelable address with coordinates, a cep and a codigoDevolucao; every field
 * defaults to null, so missing JSON keys stay null.
 */
package delivery.borabora.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import delivery.borabora.common.extensions.fullAddress
import delivery.borabora.common.types.IAddress
import delivery.borabora.common.types.IGeoLocation

import kotlinx.parcelize.Parcelize

@Parcelize
data class DadosRetorno(
	@SerializedName("rua")
	override val rua: String? = null,
	@SerializedName("numero")
	override val numero: String? = null,
	@SerializedName("complemento")
	override val complemento: String? = null,
	@SerializedName("bairro")
	override val bairro: String? = null,
	@SerializedName("cidade")
	override val cidade: String? = null,
	@SerializedName("estado")
	override val estado: String? = null,

	@SerializedName("cep")
	val cep: String? = null,

	@SerializedName("latitude")
	override val latitude: Double? = null,
	@SerializedName("longitude")
	override val longitude: Double? = null,
	@SerializedName("codigoDevolucao")
	val codigoDevolucao: String? = null
) : IAddress, IGeoLocation,Parcelable {
	/**
	 * Recomputed on each read by the shared fullAddress helper; having no backing field, it is
	 * neither parcelled nor serialized.
	 */
	val fullAddress: String get() = (this as IAddress).fullAddress()


	/**
	 * Written out by hand, so any new constructor field must be added here too to appear in the
	 * text.
	 */
	override fun toString(): String =
		"DadosRetorno(rua=$rua, numero=$numero, complemento=$complemento, bairro=$bairro, cidade=$cidade, estado=$estado, cep=$cep, latitude=$latitude, longitude=$longitude, codigoDevolucao=$codigoDevolucao)"
}
