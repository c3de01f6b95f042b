/*
 * Null-safe emptiness check for optional argument lists.
 */
package io.gallero.sdk_wrapper.extensions

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
