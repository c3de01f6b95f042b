/*
 * Gives each state a fixed numeric id and a lookup from id back to constant. Parcelize makes the
 * enum Parcelable so it can travel in a Bundle.
 */
package delivery.borabora.common.types

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PedidoEntregaSituacaoEnum (val id: Int) : Parcelable {
    Pendente(0),
    Coletado(5),
    EmRota(10),
    Entregue(30),
    NaoEntregue(40),
    NaoPudeEntregar(90);
    
    companion object {
        private val types = values().associateBy { it.id }
        /**
         * An id with no constant falls back to Pendente instead of null; for example, byId(20)
         * returns Pendente because the ids jump from 10 to 30.
         */
        fun byId(value: Int) = types[value] ?: Pendente
    }
}
