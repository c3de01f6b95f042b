package io.unico.internal

import com.google.gson.Gson

// The one Gson of this package (retrofit converters, log events, stored server answers).
internal object GsonProvider {
    private val instance: Gson by lazy { Gson() }

    @JvmStatic
    fun getGson(): Gson = instance
}

internal fun getGson(): Gson = GsonProvider.getGson()
