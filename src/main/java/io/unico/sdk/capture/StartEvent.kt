package io.unico.sdk.capture

/** The event an EventListener checks (onCheck). */
interface StartEvent
