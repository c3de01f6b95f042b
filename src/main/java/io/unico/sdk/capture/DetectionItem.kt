package io.unico.sdk.capture

/** One detected item that ListenerNotifier hands to the listeners. */
interface DetectionItem
