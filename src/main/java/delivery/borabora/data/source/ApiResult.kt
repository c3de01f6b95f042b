/*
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
import delivery.borabora.helpers.getMessageResId

import retrofit2.Response

fun <T>ApiResult<*>.applyResponseData(response: Response<out T>) : ApiResult<*>{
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
    this.messageStringRes = it.getMessageResId()
  }

  return this
}

val ApiResult<*>?.messageResByCode: Int
  get() = MessageHelpers.getMessageResId(this?.code)

fun <T>ApiResult<*>.setResponse(response: Response<out T>, body: IBaseResult<out T>): ApiResult<*> {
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
