/*
 * Looks up resources by their string name through getResIdByName, which asks
 * Resources.getIdentifier within the app's own package; an id of 0 means not found, and each
 * wrapper returns null for it instead of resolving the resource.
 */
package app.briletia.core.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable

fun Context.drawableByName(value: String): Drawable? {
    val id = getResIdByName(value, "drawable")

    return if (id == 0) null
    else getDrawable(id)
}

fun Context.drawableResIdByName(value: String): Int? {
    val id = getResIdByName(value, "drawable")

    return if (id == 0) null
    else id
}

fun Context.colorByName(value: String?): Int? {
    // A null name is treated like an unknown one, so it also yields null.
    val id = if (value != null) getResIdByName(value, "color") else 0

    return if (id == 0) null
    else color(id)
}

/**
 * Unlike colorByName this returns the raw id, so an unknown name gives 0 rather than null; only a
 * null name gives null.
 */
fun Context.colorResByName(value: String?): Int? {
    return if (value != null) getResIdByName(value, "color") else null
}

fun Context.dimenByName(value: String): Float? {
    val id = getResIdByName(value, "dimen")

    return if (id == 0) null
    else resources.getDimension(id)
}

fun Context.stringByName(value: String): String? {
    // Relies on the default resource type "string".
    val id = getResIdByName(value)

    return if (id == 0) null
    else getString(id)
}

@SuppressLint("DiscouragedApi")
fun Context.getResIdByName(value: String, defType: String = "string"): Int {
    return resources.getIdentifier(value, defType, packageName)
}
