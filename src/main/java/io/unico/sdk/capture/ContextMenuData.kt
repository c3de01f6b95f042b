package io.unico.sdk.capture

/** The data of a context menu (ContextMenuSource). */
interface ContextMenuData
