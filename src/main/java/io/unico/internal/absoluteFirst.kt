/*
 * Returns the magnitude of the first value; an empty array throws on indexing.
 */
package io.unico.internal

import kotlin.math.absoluteValue

internal val absoluteFirst = { k: FloatArray ->
    val absolute = k[0].absoluteValue
    absolute
}
