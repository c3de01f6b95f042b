package io.unico.sdk.capture

import android.content.Context

/**
 * The info module InfoRepository registers with the app context. The tree has no InfoSource implementation and
 * does not say what the module registers, so inject() registers nothing (InfoSourceFactory then reports the
 * missing InfoSource).
 */
class InfoModule(private val context: Context) : ServiceModule {
    override fun inject() = Unit
}
