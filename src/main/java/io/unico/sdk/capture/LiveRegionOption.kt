package io.unico.sdk.capture

/** A live-region option of a display hint (DisplayHintListener). */
interface LiveRegionOption
