package io.unico.internal

/** The AB flags ABFlagLists holds (its positive and negative lists) are the server's AB-testing configuration. */
typealias ABFlags = io.unico.liveness.sdk.customization.ABFlags
