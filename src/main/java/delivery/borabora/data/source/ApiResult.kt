/*
 * ApiResult: a BaseResult with the HTTP side of the call (code, error body, status, messages).
 * Extension functions that fill an ApiResult from a Retrofit Response and later turn it into
 * display text. Each builder copies the HTTP code and error body and sets the status.
 * applyResponseData relies on HTTP success alone, setResponse also needs the body's erro flag to
 * be false, and error always sets ERROR and lets an exception's message replace the response's.
 */
package delivery.borabora.data.source

import android.content.Context

import app.briletia.core.extensions.isNotNullOrEmpty

import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.helpers.MessageHelpers
import delivery.borabora.helpers.messageResId

import okhttp3.ResponseBody
import retrofit2.Response

class ApiResult<out T>(erro: Boolean = false, mensagemErro: String? = null, dataResult: T? = null) :
  BaseResult<T>(erro, mensagemErro, dataResult) {
  /** The HTTP code; the hub's results that Dart hands over carry it as "code" in their JSON. */
  var code: Int? = null
  @Transient var errorBody: ResponseBody? = null
  @Transient var status: ResourceType? = null
  @Transient var messageString: String? = null
  @Transient var messageStringRes: Int? = null

  val isSuccess: Boolean get() = !erro && status != ResourceType.ERROR

  fun erro(): Boolean = erro
  fun code(): Int? = code
  fun mensagemErro(): String? = mensagemErro
  fun dataResult(): T? = dataResult

  companion object {
    fun <T> success(data: T?): ApiResult<T> = ApiResult<T>(false, null, data).apply { status = ResourceType.SUCCESS }

    /** An error with its message, shown to the user as the server's would be. */
    fun <T> error(msg: String, throwable: Throwable? = null): ApiResult<T> =
      ApiResult<T>(true, msg, null).apply {
        status = ResourceType.ERROR
        messageString = msg
        this.throwable = throwable
      }

    /** An error that still carries data, for example a partly filled payload. */
    fun <T> error(throwable: Throwable?, data: T?): ApiResult<T> =
      ApiResult<T>(true, null, data).apply {
        status = ResourceType.ERROR
        this.throwable = throwable
      }

    /** Copies the body's fields and the response's code, error body and status. */
    @Suppress("UNCHECKED_CAST")
    fun <T> byResponse(response: Response<*>, body: IBaseResult<*>): ApiResult<T> =
      ApiResult<T>(body.erro, body.mensagemErro, body.dataResult as T?).apply {
        code = response.code()
        errorBody = response.errorBody()
        status = body.getResourceType(response.isSuccessful)
        messageString = response.message()
      }
  }
}

fun <A : ApiResult<*>> A.applyResponseData(response: Response<*>) : A {
  this.code = response.code()
  this.errorBody = response.errorBody()
  this.status = if(response.isSuccessful) ResourceType.SUCCESS else ResourceType.ERROR
  // Only fills the message when none was set earlier, so a message stored by a prior step
  // survives.
  if(this.messageString == null) this.messageString = response.message()
  return this
}

fun <T>ApiResult<*>.error(response: Response<out T>, exception: Exception?): ApiResult<*> {
  this.code = response.code()
  this.errorBody = response.errorBody()
  this.messageString = response.message()
  this.status = ResourceType.ERROR

  // The exception's message replaces the HTTP reason phrase even when it is null.
  exception?.let {
    this.messageString = it.message
    this.messageStringRes = it.messageResId
  }

  return this
}

// Receiver-first forms of the two builders above, as the repositories call them.
@JvmName("applyResponseDataTo")
fun <A : ApiResult<*>> applyResponseData(result: A, response: Response<*>): A = result.applyResponseData(response)

@JvmName("setResponseTo")
fun <A : ApiResult<*>> setResponse(result: A, response: Response<*>, body: IBaseResult<*>): A = result.setResponse(response, body)

val ApiResult<*>?.messageResByCode: Int
  get() = MessageHelpers.getMessageResId(this?.code)

fun <A : ApiResult<*>> A.setResponse(response: Response<*>, body: IBaseResult<*>): A {
  this.code = response.code()
  this.errorBody = response.errorBody()
  this.status = body.getResourceType(response.isSuccessful)
  if(this.messageString == null) this.messageString = response.message()
  return this
}

fun ApiResult<*>.toNavigationWithError() {
  val pageNamed = this.getNavigationRouteWithError() ?: return
  RxBus.publish(
    RxBusEventApp.FlutterNavigationOffAllNamed(pageNamed)
  )
}

fun ApiResult<*>.getNavigationRouteWithError(): String? {
  if (this.erro) {
    val code = this.code
    return null
  }

  return null
}

/**
 * Picks the first available text: the server error message, then the stored message, then a
 * resource from the exception, and finally a resource chosen by HTTP code.
 */
fun ApiResult<*>.message(context: Context): String = when {
  mensagemErro.isNotNullOrEmpty() -> mensagemErro.orEmpty()
  this.messageString.isNotNullOrEmpty() -> messageString.orEmpty() // geralmente mensagem do WS
  this.messageStringRes != null -> context.getString(this.messageStringRes!!) // mensagem customiza para exception já mockada
  else -> context.getString(this.messageResByCode) // mensagem vindoa do recurso string.xml pelo erro HTTP code: 404, 204 etc.
}
