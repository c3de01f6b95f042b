/*
 * Holds a Gson-read, Parcelable street address without coordinates, so it implements only
 * IAddress; every field defaults to null.
 */
package delivery.borabora.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import delivery.borabora.common.extensions.fullAddress
import delivery.borabora.common.types.IAddress

import kotlinx.parcelize.Parcelize

@Parcelize
data class Endereco(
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

	) : IAddress, Parcelable {
	/**
	 * Built on each read by the same fullAddress helper DadosRetorno uses; it is not stored,
	 * parcelled or serialized.
	 */
	val fullAddress: String get() = (this as IAddress).fullAddress()
}
