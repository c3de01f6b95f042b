/*
 * Lists origins by a text value and finds a constant by that text after normalizing case and
 * spaces.
 */
package delivery.borabora.common.types

enum class PedidoOrigem(val origin: String){

    UNKNOWN("UNKNOWN"),
    ACCON("ACCON"),
    ACERTO_CORRIDAS("Acerto corridas"),
    BORABORA("borabora"),
    BRILETIA("briletia"),
    DELIVERYDIRETO("DELIVERYDIRETO"),
    DEVOLUCAO("DEVOLUCAO"),
    GO2GO("GO2GO"),
    IFOOD("IFOOD"),
    INTEGRACAO("INTEGRACAO"),
    MERCADOLIVRE("MERCADOLIVRE"),
    MERCADOLIVRE_2("MERCADOLIVRE");

    companion object {

        val DEFAULT = BRILETIA

        /**
         * Keys are sanitized origins, built once on first access; for example, "Acerto corridas"
         * becomes ACERTO_CORRIDAS. When two constants share an origin, the later one is kept, so
         * the key shared by the last two constants maps to the last one.
         */
        val types by lazy {
            values().associateBy { sanitize(it.origin) }
        }

        fun sanitize(value : String) : String {
            // Upper-cases the text and turns spaces into underscores, so a lookup must pass its
            // input through here before indexing types.
            return value.uppercase().replace(" ", "_")
        }
    }

}
