package io.unico.sdk.capture

import android.content.Context

// Also a type (QualityComponent, StringLookupFactory, StructureWrapper): an open class whose companion keeps provide
open class StructureProvider {
    companion object {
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
}
