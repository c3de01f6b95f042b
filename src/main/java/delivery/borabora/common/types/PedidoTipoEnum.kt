/*
 * Maps numeric order-type ids to enum constants and back.
 */
package delivery.borabora.common.types

enum class PedidoTipoEnum(val id: Int) {
    UNKNOWN(0),
    Comida(1),
    Varejista(2),
    Delivery(4);

    companion object {
        val DEFAULT = Comida

        val types = values().associateBy { it.id }

        val validValues = values().filter { it != UNKNOWN }

        /**
         * Unknown ids fall back to Delivery, not to DEFAULT or UNKNOWN.
         */
        fun byId(id: Int): PedidoTipoEnum = types[id] ?: Delivery
    }
}
