/*
 * Formats addresses into single strings and adds status and origin checks to orders and
 * deliveries. The address builders append each non-blank part with its own separator. The status
 * checks compare the numeric situacao against enum ids, so they rely on those ids rising in
 * workflow order.
 */
package delivery.borabora.common.extensions

import app.briletia.core.extensions.isNotNullOrBlank
import delivery.borabora.common.types.IAddress
import delivery.borabora.common.types.PedidoEntregaSituacaoEnum
import delivery.borabora.common.types.PedidoOrigem
import delivery.borabora.common.types.PedidoSituacaoEnum
import delivery.borabora.data.base.IPedidoItem
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.PedidoEntrega

/**
 * A blank field is dropped together with its separator, so when rua is blank the text starts with
 * a comma: numero "10" and cidade "X" give ", 10, X".
 */
fun IAddress.fullAddress(): String {
    return (if (rua.isNotNullOrBlank()) "$rua" else "") +
            (if (numero.isNotNullOrBlank()) ", $numero" else "") +
            (if (complemento.isNotNullOrBlank()) ", $complemento" else "") +
            (if (bairro.isNotNullOrBlank()) ", $bairro" else "") +
            (if (cidade.isNotNullOrBlank()) ", $cidade" else "") +
            (if (estado.isNotNullOrBlank()) " - $estado" else "")
}

/**
 * Only Pedido and PedidoEntrega yield a name; any other IPedidoItem gives null.
 */
val IPedidoItem.name: String?
    get() {
        if (this is Pedido)
            return usuarioOrigem?.nome
        if (this is PedidoEntrega)
            return nome
        return null
    }

/**
 * This is the same assembly as fullAddress, but it leaves out numero and complemento.
 */
fun IAddress.incompleteAddress(): String {
    return (if (rua.isNotNullOrBlank()) "$rua" else "") +
            (if (bairro.isNotNullOrBlank()) ", $bairro" else "") +
            (if (cidade.isNotNullOrBlank()) ", $cidade" else "") +
            (if (estado.isNotNullOrBlank()) " - $estado" else "")
}

fun PedidoEntrega.isColetadoOuMaior(): Boolean {
    return situacao >= PedidoEntregaSituacaoEnum.Coletado.id
}

fun PedidoEntrega.isEntregueMenor(): Boolean {
    return situacao < PedidoEntregaSituacaoEnum.Entregue.id
}

/**
 * The match ignores case and accepts either of two PedidoOrigem values.
 */
fun Pedido.isMercadoLivre(): Boolean {
    return origem.equals(PedidoOrigem.MERCADOLIVRE.origin, true) ||
            origem.equals(PedidoOrigem.MERCADOLIVRE_2.origin, true)
}

fun Pedido.isRetirado(): Boolean {
    return situacao == PedidoSituacaoEnum.Retirado.id
}

/**
 * This check and isRetiradoOuMaior are exact complements for any situacao.
 */
fun Pedido.isRetiradoMenor(): Boolean {
    return situacao < PedidoSituacaoEnum.Retirado.id
}

fun Pedido.isRetiradoOuMaior(): Boolean {
    return situacao >= PedidoSituacaoEnum.Retirado.id
}
