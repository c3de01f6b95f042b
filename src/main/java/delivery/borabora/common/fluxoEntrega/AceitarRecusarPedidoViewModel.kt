/*
 * Sends a courier's accept or reject decision for an order to the backend and publishes the
 * outcome through LiveData for the screen to observe. Single orders go through GpHttpRepository,
 * while grouped orders are posted with Fuel to a URL the caller supplies. Both grouped paths
 * report into one shared LiveData and tag each result with Accept or Reject, so a single observer
 * can tell them apart.
 */
package delivery.borabora.common.fluxoEntrega

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.briletia.commons.bi.EventActionBy

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result

import delivery.borabora.common.lifecycle.base.BaseViewModel
import delivery.borabora.data.model.ActionResult
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.out.PedidoAceitarRequest
import delivery.borabora.data.repository.GpHttpRepository
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.remote.Headers
import delivery.borabora.helpers.Notify
import delivery.borabora.helpers.reportException

import java.net.MalformedURLException

class AceitarRecusarPedidoViewModel : BaseViewModel() {
    private val repoGp = GpHttpRepository()
    /**
     * Starts as null, so an observer that subscribes before any request finishes receives null
     * first and must skip it.
     */
    private val _resultAceitarPedido = MutableLiveData<ApiResult<Pedido>>(null)
    private val _resultRecusarPedido = MutableLiveData<ApiResult<String>>(null)
    private val _resultPedidoAgrupado = MutableLiveData<ActionResult<ApiResult<Any>>>(null)
    val resultAceitarPedido: LiveData<ApiResult<Pedido>> = _resultAceitarPedido
    val resultPedidoAgrupado: LiveData<ActionResult<ApiResult<Any>>> = _resultPedidoAgrupado
    val resultRecusarPedido: LiveData<ApiResult<String>> = _resultRecusarPedido

    /**
     * The order's notification is hidden once the repository call returns, whether the call
     * succeeded or not. postValue lets the result be published from a background thread.
     */
    fun aceitarPedido(pedido: Pedido, eventActionBy: EventActionBy) = launchIO {
        val request = PedidoAceitarRequest(pedido.pedidoId, pedido.metadadoDeAceite, eventActionBy.idType)
        val result = repoGp.aceitarPedido(request)
        Notify.Order.hide(pedido)
        _resultAceitarPedido.postValue(result)
    }

    fun recusarPedido(pedido: Pedido, eventActionBy: EventActionBy) = launchIO {
        val result = repoGp.recusarPedido(pedido.pedidoId, eventActionBy)
        Notify.Order.hide(pedido)
        _resultRecusarPedido.postValue(result)
    }

    /**
     * When url is null no request is sent and resultPedidoAgrupado is left unchanged. The Fuel
     * response arrives in a callback and goes to processResponsePedidoAgrupado. An exception
     * thrown while building or sending the request is reported and posted as an error result
     * tagged Reject.
     */
    fun recusarPedidoAgrupamento(url: String?) = launchIO {
      val actionResultType = ActionResult.ActionResultType.Reject

      try {
        if (url != null) {
          Fuel.post(url)
              .header(Headers.allHeadersAndAuth)
              .responseJson { _, _, result -> processResponsePedidoAgrupado(actionResultType, result) }
        }
      } catch (e: MalformedURLException) {
          reportException(e, "Error recusarPedidoAgrupamento")
          val result = ApiResult.error<Any>(e?.message.orEmpty(), e)
          _resultPedidoAgrupado.postValue(ActionResult(actionResultType, result))
      } catch (e: Exception) {
        reportException(e, "Error recusarPedidoAgrupamento")
        val result = ApiResult.error<Any>(e?.message.orEmpty(), e)
        _resultPedidoAgrupado.postValue(ActionResult(actionResultType, result))
      }
    }

    /**
     * Follows the same flow as recusarPedidoAgrupamento, but every result it posts is tagged
     * Accept.
     */
    fun aceitarPedidoAgrupamento(url: String?) = launchIO {
      val actionResultType = ActionResult.ActionResultType.Accept

      try {
        if (url != null) {
          Fuel.post(url)
              .header(Headers.allHeadersAndAuth)
              .responseJson { _, _, result -> processResponsePedidoAgrupado(actionResultType, result) }
        }
      } catch (e: MalformedURLException) {
          reportException(e, "Error aceitarPedidoAgrupamento")
          val result = ApiResult.error<Any>(e?.message.orEmpty(), e)

          _resultPedidoAgrupado.postValue(ActionResult(actionResultType, result))
      } catch (e: Exception) {
        reportException(e, "Error aceitarPedidoAgrupamento")
        val result = ApiResult.error<Any>(e?.message.orEmpty(), e)
        _resultPedidoAgrupado.postValue(ActionResult(actionResultType, result))
      }
    }

    /**
     * On success, the JSON fields erro, mensagemErro and dataResult are passed in that order to
     * the ApiResult constructor. On failure, the error message becomes an error result, with an
     * empty string used when the message is null.
     */
    fun processResponsePedidoAgrupado(actionResultType: ActionResult.ActionResultType,
                                               result: Result<FuelJson, FuelError>) {
      val apiResultString: ApiResult<Any> = when (result) {
        is Result.Success -> {
          ApiResult(result.value.obj()["erro"] as Boolean, result.value.obj()["mensagemErro"].toString(), result.value.obj()["dataResult"])
        }
        is Result.Failure -> {
          val error = result.error
          ApiResult.error(error.message ?: "", error.exception)
        }
      }

      _resultPedidoAgrupado.postValue(ActionResult(actionResultType, apiResultString))
    }

  /**
   * Passes notificacaoId and modoExibicao to the repository and posts nothing to any LiveData, so
   * callers get no result back.
   */
  fun sendPedidoRenderizado(notificacaoId: String, modoExibicao: String) = launchIO {
      repoGp.pedidoRenderizado(notificacaoId, modoExibicao)
  }
}
