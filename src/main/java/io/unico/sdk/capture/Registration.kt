package io.unico.sdk.capture

import android.content.Context

/** A client registered with the [EventBus] (StructureProvider): the context and the sources it was set up with. */
class Registration(
    private val context: Context,
    private val colorSource: ColorSource,
    private val extra: Any?,
    private val streamSource: StreamSource
)
