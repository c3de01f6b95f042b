/*
 * Wraps a request outcome for the UI: a status plus data, a message, an HTTP code and the server's
 * erro, mensagemErro and dataResult fields. Companion factories and two secondary constructors
 * build it from raw data, exceptions or Retrofit responses, and most of them store the payload in
 * dataResult rather than data. Status checks compare by identity. message(context) resolves
 * display text from stringMessage, the code and the data. The file-level suppression allows the
 * JvmName getters on the overridden properties.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package delivery.borabora.data.source

import android.content.Context

import app.briletia.core.extensions.isNotNullOrEmpty

import com.google.gson.annotations.SerializedName

import delivery.borabora.data.base.IGson
import delivery.borabora.helpers.MessageHelpers

import java.io.Serializable

import retrofit2.Response

/**
 * code defaults to -1, which is outside any HTTP range, until a factory or constructor sets it.
 */
data class Resource<T>(
  @get:JvmName("status") var status: ResourceType,

  @get:JvmName("data") val data: T? = null,
  @get:JvmName("stringResource") var stringResource: Int? = null,
  @get:JvmName("stringMessage") var stringMessage: String? = null,
  @get:JvmName("code") var code: Int? = -1,

  @get:JvmName("erro") @field:SerializedName("erro") override val erro: Boolean = false,
  @get:JvmName("mensagemErro") @field:SerializedName("mensagemErro") override val mensagemErro: String? = null,
  @get:JvmName("dataResult") @field:SerializedName("dataResult") override val dataResult: T? = null,
) : IGson, IBaseResult<T>, Serializable {

  val hasSuccessAndData get() = isSuccess() && this.dataResult != null

  companion object {
    /**
     * Status needs both HTTP success and erro false; the server's error message becomes
     * stringMessage, and data stays null.
     */
    fun <T> byResponse(
      response: Response<out T>, body: IBaseResult<out T>
    ): Resource<T> = Resource(
      status = body.getResourceType(response.isSuccessful),
      dataResult = body.dataResult,
      stringMessage = body.mensagemErro,
      code = response.code(),
    )

    /**
     * code stays -1 here, so isSuccessful() is false even though isSuccess() is true.
     */
    fun <T> success(data: T?): Resource<T> {
      return Resource(status = ResourceType.SUCCESS, dataResult = data)
    }

    fun <T> success(response: Response<T>): Resource<T> {
      return Resource(status = ResourceType.SUCCESS, response = response)
    }

    fun <T> error(message: String? = null, data: T? = null, code: Int? = 0): Resource<T> {
      return Resource(status = ResourceType.ERROR, dataResult = data, stringMessage = message, code = code)
    }

    fun <T> error(throwable: Throwable?, data: T? = null): Resource<T> {
      return Resource(status = ResourceType.ERROR, dataResult = data, stringResource = MessageHelpers.getMessageResId(throwable))
    }

    fun <T> error(exception: Exception?, data: T? = null): Resource<T> {
      return Resource(status = ResourceType.ERROR, dataResult = data, stringResource = MessageHelpers.getMessageResId(exception))
    }

    fun <T> error(response: Response<T>?): Resource<T> {
      return Resource(status = ResourceType.ERROR, response = response)
    }

    fun <T> empty(data: T? = null): Resource<T> {
      return Resource(status = ResourceType.EMPTY, dataResult = data)
    }

    /**
     * Code 3 matches the value message() uses for missing data.
     */
    fun <T> empty(exception: Exception?): Resource<T> {
      return Resource(status = ResourceType.EMPTY, stringResource = MessageHelpers.getMessageResId(exception), code = 3)
    }

    fun <T> empty(response: Response<T>): Resource<T> {
      return Resource(status = ResourceType.EMPTY, response = response)
    }

    fun <T> loading(data: T? = null, message: String? = null): Resource<T> {
      return Resource(dataResult = data, stringMessage = message, status = ResourceType.LOADING)
    }
  }

  /**
   * The response body fills both data and dataResult, and stringMessage takes the HTTP reason
   * phrase. A null response leaves code and data null.
   */
  constructor(status: ResourceType, response: Response<T>?):
    this(
      status,
      response?.body(),
      null,
      response?.message(),
      response?.code(),

      dataResult = response?.body()
    )

  /**
   * Only the code is read from response; data and message come from baseResult.
   */
  constructor(status: ResourceType, response: Response<T>?,  baseResult: IBaseResult<out T>):
    this(
      status,
      baseResult.dataResult,
      null,
      baseResult.mensagemErro,
      response?.code(),

      dataResult = baseResult.dataResult
    )

  fun isEmpty(): Boolean = status === ResourceType.EMPTY
  fun isError() = status === ResourceType.ERROR
  fun isLoading(): Boolean = status === ResourceType.LOADING
  fun isSuccess(): Boolean = status === ResourceType.SUCCESS
  /**
   * True only for SUCCESS with a 2xx code: 204 passes, while 300, -1 and null fail.
   */
  fun isSuccessful(): Boolean = isSuccess() && code in 200 until 300

  fun message(context: Context?): String {
      // primeiro verifica se tem uma stringMessage
      return if (this.stringMessage.isNotNullOrEmpty()) {
        this.stringMessage.orEmpty()
      } else { // segundo verifica se tem um código http
        var result: String? = null

        context?.let {
          // httpCode chooses the branch below and is also the code the resource is looked up
          // by.
          var httpCode = if (this.code == null) 0 else this.code!!

          // Vazio usa sempre a mensagem pelo código
          if(this.isEmpty()) {
            result = it.resources.getString(messageResByCode)
            return@let
          }

          // Sem dados ou lista vazia conta como erro (código 3)
          when (val content = dataResult) {
            null -> httpCode = 3
            is Array<*> -> if (content.size == 0) httpCode = 3
          }

          // Example: code 404 picks the resource for 404. Code 0 or -1 falls to stringMessage,
          // which is empty here, so the call returns an empty string.
          if (httpCode > 0 && httpCode != 200) {
              // 401, 404 e todo código HTTP emitido pela camada de rede
              result = it.resources.getString(MessageHelpers.getMessageResId(httpCode))
          } else {
              result = this.stringMessage
          }
        }

        // A null context also ends here with an empty string.
        result ?: ""
      }
  }
}

/**
 * A null receiver passes a null code to MessageHelpers.
 */
val Resource<*>?.messageResByCode: Int
  get() = MessageHelpers.getMessageResId(this?.code)
