/*
 * Extension helpers for null-safe emptiness checks, key listing, picking list elements by index,
 * and converting maps and JSONObjects into string-valued Bundles or Maps.
 */
package app.briletia.core.extensions

import android.os.Bundle

import java.util.LinkedHashMap

import org.json.JSONObject

fun <T, Y> Map<T, Y>.getAllKeys(): List<T> = keysToSequence().toList()

fun <T> Collection<T>?.isNotNullOrEmpty() = !isNullOrEmpty()

fun <T, Y> Map<T, Y>.keysToSequence(): Sequence<T> {
    return keys.asSequence()
}

inline fun <T, V> Map<T, V>.mapBuilder(block: Map<T, V>.() -> Unit): Map<T, V> = apply(block)

/**
 * The result follows the order of indices and repeats duplicates, e.g. [a, b, c] with [2, 0, 2]
 * gives [c, a, c]; an out-of-range index throws IndexOutOfBoundsException.
 */
fun <T> List<T>.pullIndices(indices: IntArray): List<T> = mutableListOf<T>().also { seats ->
    indices.forEach { index ->
        seats.add(get(index))
    }
}

fun Map<String, *>.toBundle(): Bundle {
    val bundle = Bundle()
    forEach {
        // Every value is stored as its toString(), so a null value becomes the text "null".
        bundle.putString(it.key, it.value.toString())
    }
    return bundle
}

fun JSONObject.toMap(): Map<String, String> {
    // LinkedHashMap keeps the keys in the order the JSONObject iterator returns them.
    val map: MutableMap<String, String> = LinkedHashMap()
    val keysItr: Iterator<String> = keys()

    while (keysItr.hasNext()) {
        val key = keysItr.next()
        val value: String = get(key).toString()
        map[key] = value
    }

    return map
}

fun <T, Y> Map<T, Y>?.isNotNullOrEmpty() = !isNullOrEmpty()

fun <T> Array<out T>?.isNotNullOrEmpty() = !isNullOrEmpty()
