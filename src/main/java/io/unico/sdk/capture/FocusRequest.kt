package io.unico.sdk.capture

/** A focus request an item handler handles (ItemHandler). */
interface FocusRequest
