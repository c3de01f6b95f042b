/*
 * Order answers sent to the gateway app (GpHttpApiService): accept, reject and "rendered" of an
 * offered order. Each call suspends until the server answers and never throws: every failure comes
 * back as an error ApiResult.
 */
package delivery.borabora.data.repository

import androidx.annotation.Keep
import app.briletia.commons.bi.EventActionBy
import delivery.borabora.common.extensions.objectToRequestBody
import delivery.borabora.data.base.IBaseRepository
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.out.PedidoAceitarRequest
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.remote.ServiceGenerator
import delivery.borabora.data.source.remote.services.GpHttpApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Keep
class GpHttpRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) : IBaseRepository {

    private val serviceApi: GpHttpApiService = serviceGenerator.createService(GpHttpApiService::class.java)

    constructor() : this(serviceGenerator = ServiceGenerator())

    suspend fun aceitarPedido(pedidoId: Long, metadadoDeAceite: String?, eventActionBy: EventActionBy): ApiResult<Pedido> =
        aceitarPedido(PedidoAceitarRequest(pedidoId, metadadoDeAceite, eventActionBy.idType))

    suspend fun aceitarPedido(request: PedidoAceitarRequest): ApiResult<Pedido> =
        serviceGenerator.runAwaitResponseApiResultSafeError(serviceApi.aceitarPedido(request.objectToRequestBody()))

    suspend fun recusarPedido(pedidoId: Long, eventActionBy: EventActionBy): ApiResult<String> =
        serviceGenerator.runAwaitResponseApiResultSafeError(
            serviceApi.recusarPedido(mapOf("pedidoId" to pedidoId, "tipoRecusaPedido" to eventActionBy.idType).objectToRequestBody())
        )

    suspend fun pedidoRenderizado(notificacaoId: String, modoExibicao: String): ApiResult<String> =
        serviceGenerator.runAwaitResponseApiResultSafeError(
            serviceApi.pedidoRenderizado(mapOf("notificacaoId" to notificacaoId, "modoExibicao" to modoExibicao).objectToRequestBody())
        )
}
