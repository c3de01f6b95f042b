/*
 * Contact channel kinds by numeric id, with DEFAULT set to UNKNOWN.
 */
package delivery.borabora.common.types

enum class TipoContatoEnum(val id: Int) {
    UNKNOWN(0),
    Chat(1),
    Phone(2),
    Whatsapp(3);

    companion object {
        val DEFAULT = UNKNOWN
    }
}
