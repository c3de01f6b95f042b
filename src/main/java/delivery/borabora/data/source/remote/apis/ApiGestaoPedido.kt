/*
 * Builds absolute order-management endpoint paths by joining the base path, a group segment and
 * the action name.
 */
package delivery.borabora.data.source.remote.apis

object ApiGestaoPedido {
    const val path = "/api/"

    object App {
        const val group = "app"
        /**
         * Composes to "/api/app/", so each action below becomes "/api/app/<action>".
         */
        const val gPath = "${ApiGestaoPedido.path}$group/"

        const val aceitarPedido = "${gPath}aceitarpedido"
        const val pedidoRenderizado = "${gPath}pedidorenderizado"
        const val recusarPedido = "${gPath}recusarpedido"
        const val receberLocalizacao = "${gPath}receberLocalizacao"
    }
}
