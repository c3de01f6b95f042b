/*
 * Gives each state a fixed id, with a lookup from id back to constant; the ids rise in the listed
 * order but are spaced irregularly. Parcelize makes the enum Parcelable so it can be passed in a
 * Bundle.
 */
package delivery.borabora.common.types

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PedidoSituacaoEnum (val id: Int) : Parcelable {
    Inicial(0),
    AceitoPeloMotoboy(5),
    Aceito(10),
    Retirado(20),
    Entregue(30),
    MaquininhaDevolvida(40),
    Cancelado(50),
    Kickado(60),
    CanceladoSemEstorno(70),
    Previsto(80),
    NaoPudeEntregar(90),
    Finalizado(100),
    RetornoDePedido(200);
    
    companion object {
        private val types = values().associateBy { it.id }
        /**
         * An id with no constant falls back to Inicial; for example, byId(15) returns Inicial.
         * Because Inicial also owns id 0, a caller cannot tell a missing id from a real 0.
         */
        fun byId(value: Int) = types[value] ?: Inicial
    }
}
