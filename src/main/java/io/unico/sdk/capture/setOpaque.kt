package io.unico.sdk.capture

/** An item setLayerType writes out as JSON (Gson reads its fields); no member is called on it. */
interface setOpaque
