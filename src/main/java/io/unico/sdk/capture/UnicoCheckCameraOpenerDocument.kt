/*
 * Recursively filters a map down to strings, finite numbers, unsigned integers, booleans, nulls,
 * and nested lists or maps of those, dropping every other value. filterSupportedValues is the
 * public entry point. filterMap and filterList call each other for nesting, and both return null
 * instead of an empty container.
 */
@file:JvmName("UnicoCheckCameraOpenerDocument")

package io.unico.sdk.capture

import java.util.ArrayList
import java.util.HashMap

/**
 * Only Double and Float can be infinite or NaN; every other Number counts as finite.
 */
private fun Number.isFiniteNumber(): Boolean {
    if (this is Double) {
        val doubleValue = toDouble()
        if (doubleValue.isInfinite() || doubleValue.isNaN()) {
            return false
        }
    }
    if (this is Float) {
        val floatValue = toFloat()
        if (floatValue.isInfinite() || floatValue.isNaN()) {
            return false
        }
    }
    return true
}

// Keeps plain values and nested lists or maps; anything else is left out.
@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.filterMap(): HashMap<String, Any?>? {
    val ret = HashMap<String, Any?>()
    forEach { (key, v) ->
        val value = if (v == null || v.isSupportedValue()) {
            v
        } else if (v is List<*>) {
            (v as List<Any?>).filterList()
        } else if (v is Map<*, *>) {
            (v as Map<String, Any?>).filterMap()
        } else {
            return@forEach
        }
        ret[key] = value
    }

    // For example, {"a": Any()} drops "a" and returns null, while {"a": null} returns a map
    // holding null.
    return if (ret.isEmpty()) {
        null
    } else {
        ret
    }
}

fun Map<String, Any?>.filterSupportedValues(): Map<String, Any?>? {
    return filterMap()
}

/**
 * UByte, UShort, UInt and ULong are not Number subclasses, so each needs its own check.
 */
private fun Any?.isSupportedValue(): Boolean {
    return this is String || this is Number && isFiniteNumber() || this is UByte || this is UShort ||
        this is UInt || this is ULong || this is Boolean
}

@Suppress("UNCHECKED_CAST")
private fun List<Any?>.filterList(): List<Any?>? {
    val ret = ArrayList<Any?>()
    forEach { v ->
        val value = if (v == null || v.isSupportedValue()) {
            v
        } else if (v is List<*>) {
            (v as List<Any?>).filterList()
        } else if (v is Map<*, *>) {
            (v as Map<String, Any?>).filterMap()
        } else {
            return@forEach
        }
        // Kept elements stay in source order, and an emptied nested container is added as null.
        ret.add(value)
    }

    return if (ret.isEmpty()) {
        null
    } else {
        ret
    }
}
