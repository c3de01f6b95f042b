package io.unico.sdk.capture

/** The request payload openOptionsMenu builds (openOptionsMenu.kt:424, in this order) and startActivities passes on. */
class unregisterForContextMenu(
    val languageCode: String,
    val apiKey: String,
    val packageName: String,
    val dialogValues: List<Any?>,
    val optionalValue: String?
) : openContextMenu
