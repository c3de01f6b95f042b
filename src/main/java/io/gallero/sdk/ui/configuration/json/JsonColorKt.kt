/*
 * Turns a packed color int back into a JsonColor, the reverse of toSdk.
 */
@file:JvmName("JsonColorKt")

package io.gallero.sdk.ui.configuration.json

fun Int.toJsonColor(): JsonColor {
    // Always writes eight hex digits with alpha first, so opaque red becomes "#FFFF0000".
    val hex = "#%08X".format(this)
    return JsonColor(hex)
}
