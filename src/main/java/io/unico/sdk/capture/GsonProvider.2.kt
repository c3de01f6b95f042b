package io.unico.sdk.capture

import com.google.gson.Gson

internal object GsonProvider : () -> Gson {


    override operator fun invoke(): Gson {
        return create()
    }


    fun create(): Gson {
        return Gson()
    }

}
