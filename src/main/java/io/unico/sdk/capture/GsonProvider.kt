/*
 * Supplies Gson instances: two shared ones built once (specialGson also writes NaN and infinite
 * floats), plus a new default Gson on each invoke or create call.
 */
package io.unico.sdk.capture

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider : () -> Gson {

    @JvmStatic
    internal val specialGson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()

    @JvmStatic
    internal val plainGson: Gson = Gson()

    override operator fun invoke(): Gson {
        return create()
    }

    fun create(): Gson {
        return Gson()
    }
}
