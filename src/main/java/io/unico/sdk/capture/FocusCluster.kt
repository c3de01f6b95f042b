package io.unico.sdk.capture

/** The focus cluster a focus-up holder keeps (FocusUpHolder). */
interface FocusCluster
