package io.unico.sdk.capture

/** A display hint option (DisplayHintListener). */
interface HintOption
