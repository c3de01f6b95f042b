package io.unico.sdk.capture

/** One drawable entry of a list a predicate evaluates (DrawableListPredicate). */
interface DrawableEntry
