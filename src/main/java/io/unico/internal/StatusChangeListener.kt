package io.unico.internal

/** The name LocalizationFactory gives the event receiver the other model classes call StatusListener. */
internal typealias StatusChangeListener = StatusListener
