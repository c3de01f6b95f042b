package io.unico.sdk.capture

/** Reads the liveness screen's result intent (DorothyLauncher hands it to [DorothyResultSource]; no member is called in the tree). */
interface DorothyIntentReader
