package io.gallero.sdk.ui_v2.common.components

/** How a configured button is drawn: text only, outlined, or a filled shape. */
enum class GalleroButtonType { Text, Outlined, Shape }
