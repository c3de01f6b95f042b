package io.unico.sdk.capture

import com.google.gson.Gson

/** The Gson that SessionCallback reads the web page's messages with: the package's plain Gson ([GsonProvider]). */
internal object JsonProvider {
    @JvmStatic
    fun gson(): Gson = GsonProvider.plainGson
}
