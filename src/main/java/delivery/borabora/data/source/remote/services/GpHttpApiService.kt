/*
 * Declares Retrofit POST calls for order actions: accepting an order, marking it rendered,
 * refusing it, and sending location. Each call takes a prebuilt RequestBody.
 */
package delivery.borabora.data.source.remote.services

import delivery.borabora.data.model.Pedido
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.remote.apis.ApiGestaoPedido
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface GpHttpApiService {

    /**
     * The paths begin with "/", so Retrofit resolves them from the host root and drops any path in
     * the base URL.
     */
    @POST(ApiGestaoPedido.App.aceitarPedido)
    fun aceitarPedido(@Body request: RequestBody): Call<ApiResult<Pedido>>

    @POST(ApiGestaoPedido.App.pedidoRenderizado)
    fun pedidoRenderizado(@Body request: RequestBody): Call<ApiResult<String>>

    @POST(ApiGestaoPedido.App.recusarPedido)
    fun recusarPedido(@Body request: RequestBody): Call<ApiResult<String>>

    @POST(ApiGestaoPedido.App.receberLocalizacao)
    fun receberLocalizacao(@Body request: RequestBody): Call<ApiResult<String>>
}
