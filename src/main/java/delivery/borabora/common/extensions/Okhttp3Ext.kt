/*
 * Adapts Retrofit calls and responses to the app's result types. Request bodies are serialized to
 * JSON. Responses are sorted into Resource or ApiResult values: error bodies are parsed as
 * ApiResult, and a message based on the status code comes from MessageHelpers when there is no
 * error body or it can't be parsed.
 */
package delivery.borabora.common.extensions

import app.briletia.core.MApp
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.IBaseResult
import delivery.borabora.data.source.Resource
import delivery.borabora.data.source.applyResponseData
import delivery.borabora.data.source.setResponse
import delivery.borabora.helpers.MessageHelpers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit sends every HTTP reply, including 4xx and 5xx, to onResponse, so success has to check
 * isSuccessful; failure only receives transport or conversion errors.
 */
inline fun <T> Call<T>.enqueueExt(crossinline success: (Response<T>) -> Unit, crossinline failure: (Throwable) -> Unit) =
    this.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            success(response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            failure(t)
        }
    })

@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> T.objectToRequestBody(): RequestBody {
    val json: String = JsonExt.gson.toJson(this, object : TypeToken<T>() {}.type)
    return json.stringToRequestBody()
}

fun String.stringToRequestBody(): RequestBody = this.toRequestBody(
    "application/json".toMediaTypeOrNull()
)

@Suppress("UNCHECKED_CAST")
fun <T> Response<*>.toErrorApiResult(): ApiResult<T> {
    val gson = GsonBuilder().create()

    // Gson parse errors land in the catch, so a non-JSON body, such as an HTML error page, still
    // produces an error result with a message chosen by status code.
    return try {
        val errorApiResult = gson.fromJson(this.errorBody()?.charStream(), ApiResult::class.java)

        applyResponseData(errorApiResult, this) as ApiResult<T>
    } catch (ex: Exception) {
        applyResponseData(
            ApiResult.error(MApp.appContext.getString(
                MessageHelpers.getMessageResId(this.code()))), this)
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> Response<T>.toResource(): Resource<T> {
    return when {
        // A 204 with no body, or a body whose toString is empty, counts as empty rather than
        // success.
        this.isSuccessful && (this.body() == null || this.body().toString() == "") -> Resource.empty<T>(this)
        this.isSuccessful -> Resource.success(this)
        this.errorBody() != null -> {
            Resource.error(this.toErrorApiResult<Any>().mensagemErro())
        }
        else -> Resource.error(this)
    }
}

inline fun <reified T : Any?> Response<out T>.toResourceBaseResult(): T {
    when (val body = this.body()) {
        is ApiResult<*> -> {
            return setResponse(body, this, body as IBaseResult<*>) as T
        }
        is IBaseResult<*> -> {
            return ApiResult.byResponse<Any?>(this, body) as T
        }
    }
    // Other bodies are wrapped: a 2xx becomes ApiResult.success, and a failure either gets its
    // error body parsed or receives the status-code message. The cast to T is unchecked.
    val result = if (this.isSuccessful) {
        applyResponseData(ApiResult.success(this.body()), this)
    } else {
        if (this.errorBody() != null) {
            this.toErrorApiResult()
        } else {
            applyResponseData(
                ApiResult.error(MApp.appContext.getString(
                    MessageHelpers.getMessageResId(this.code()))
                ), this)
        }
    }
    return result as T
}
