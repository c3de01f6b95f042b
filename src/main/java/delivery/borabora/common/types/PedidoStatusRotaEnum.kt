/*
 * Maps numeric route-status ids to parcelable enum constants and back.
 */
package delivery.borabora.common.types

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PedidoStatusRotaEnum(val id: Int) : Parcelable {
    EmTransito(1),
    ProximoDaColeta(2),
    ProximoDaEntrega(3),
    ProximoDoRetorno(4),
    Concluido(5);

    companion object {
        private val types = values().associateBy { it.id }

        /**
         * Unknown ids, such as 0 or 6, resolve to EmTransito rather than failing.
         */
        fun byId(value: Int): PedidoStatusRotaEnum = types[value] ?: EmTransito
    }
}
