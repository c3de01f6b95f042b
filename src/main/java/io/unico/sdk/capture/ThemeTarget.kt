package io.unico.sdk.capture

/**
 * Targets of the recorded attributes: NESTED_FLAG values are kept apart and put under FLAG_GROUP when collected.
 * As with PayloadKey, each key is its constant's name in camel case (the tree gives no other key).
 */
enum class ThemeTarget {
    NESTED_FLAG, FLAG_GROUP;

    fun key(): String =
        name.lowercase().split('_').mapIndexed { i, part -> if (i == 0) part else part.replaceFirstChar { it.uppercase() } }
            .joinToString("")
}
