package io.unico.sdk.capture

/** An item of the list an ItemListOperation works on. */
interface OperationItem
