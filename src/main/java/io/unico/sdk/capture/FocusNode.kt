package io.unico.sdk.capture

/** A node that can hold the focus (FocusHolder). */
interface FocusNode
