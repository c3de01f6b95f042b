package io.unico.sdk.capture

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonProvider {

    @JvmStatic
    internal val specialGson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()

    @JvmStatic
    internal val plainGson: Gson = Gson()
}
