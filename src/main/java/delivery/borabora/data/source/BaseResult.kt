/*
 * The server payload {erro, mensagemErro, dataResult} plus the throwable of a failed call, and
 * read-only helpers over it that check for errors and data and extract a value or a message.
 */
package delivery.borabora.data.source

import com.google.gson.annotations.SerializedName

open class BaseResult<out T>(
  @SerializedName("erro") override val erro: Boolean = false,
  @SerializedName("mensagemErro") override val mensagemErro: String? = null,
  @SerializedName("dataResult") override val dataResult: T? = null,
) : IBaseResult<T> {
  @Transient var throwable: Throwable? = null
}

val BaseResult<*>.hasError: Boolean
  get() = erro

val <T> BaseResult<out T>.hasResult: Boolean
  get() = dataResult != null

val BaseResult<*>.hasThrowable: Boolean
  get() = throwable != null

/** Retorna o dado quando for String; senão a mensagem de erro ou a do throwable. */
val BaseResult<*>.message: String?
  get() {
    return if (dataResult is String) dataResult as String
    else if (mensagemErro != null) mensagemErro
    else throwable?.let { it.message ?: it.localizedMessage }
  }

/**
 * The default false makes a call without an argument always yield ERROR.
 */
fun <T>IBaseResult<out T>.getResourceType(isSuccessful: Boolean = false): ResourceType =
  if(isSuccessful && !erro) ResourceType.SUCCESS else ResourceType.ERROR

val <T> BaseResult<out T>.result: T?
  get() = dataResult ?: null

/**
 * isError also counts a throwable, while isSuccess below looks at erro alone.
 */
fun BaseResult<*>.isError(): Boolean = erro || throwable != null

fun BaseResult<*>.isSuccess(): Boolean = erro.not()


fun BaseResult<*>.isSuccessful(): Boolean {
  return isSuccess() && hasResult
}

/**
 * The !! holds because isSuccessful requires a non-null dataResult; otherwise fallback is
 * returned.
 */
fun <T> BaseResult<out T>.successOr(fallback: T): T {
  return if (isSuccessful()) {
    dataResult!!
  } else {
    fallback
  }
}
