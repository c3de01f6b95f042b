/*
 * Pairs each event type with a fixed numeric id and a lookup from id back to constant; the ids are
 * not contiguous and skip 9.
 */
package delivery.borabora.common.types

enum class PedidoEventoTipoEnum(val id: Int) {
    Aceito(1),
    Retirado(2),
    Entregue(3),
    MaquininhaDevolvida(4),
    Criado(5),
    Cancelado(6),
    Kickado(7),
    CanceladoSemEstorno(8),
    ChegadaNaColeta(10),
    ChegadaNaEntrega(11);



    companion object {
        private val types = values().associateBy { it.id }
        /**
         * Unknown ids fall back to Aceito, so byId(9) returns Aceito, the same result as byId(1).
         */
        fun byId(value: Int) = types[value] ?: Aceito
    }
}
