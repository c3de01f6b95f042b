package io.unico.internal

import com.google.gson.Gson

// The one Gson of this package (retrofit converters, log events, stored server answers).
internal object GsonProvider {
    private val gson: Gson by lazy { Gson() }

    @JvmStatic
    fun getGson(): Gson = gson
}

internal fun getGson(): Gson = GsonProvider.getGson()
