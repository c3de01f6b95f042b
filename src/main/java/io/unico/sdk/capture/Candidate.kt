package io.unico.sdk.capture

/** A candidate the settings accept or not (Settings.accept). */
interface Candidate
