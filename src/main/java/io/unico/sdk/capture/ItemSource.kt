package io.unico.sdk.capture

/** A source of items (ItemReader). */
interface ItemSource<T>
