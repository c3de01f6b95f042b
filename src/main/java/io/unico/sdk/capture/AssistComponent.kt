package io.unico.sdk.capture

/** What AssistProvider builds over the registered ThumbnailComponent (SessionStateSupplier resolves it as SessionAssist). */
class AssistComponent(val thumbnail: ThumbnailComponent)
