/*
 * Returns the first value unchanged; an empty array throws an index exception.
 */
package io.unico.internal

internal val firstValue = { y: FloatArray -> y[0] }
