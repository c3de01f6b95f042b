package io.unico.sdk.capture

import android.content.Context

object StructureProvider {
    @JvmStatic
    fun provide(
        context: Context,
        detectionManager: ColorSource,
        nestedResolver: StreamSource,
    ): EventBus = EventBus.shared.apply {
        register(
            client = Registration(context, detectionManager, null, nestedResolver)
        )
    }
}
