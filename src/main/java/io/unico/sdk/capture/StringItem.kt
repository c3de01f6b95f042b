package io.unico.sdk.capture

/** An item of the string list a ListPredicate evaluates. */
interface StringItem
