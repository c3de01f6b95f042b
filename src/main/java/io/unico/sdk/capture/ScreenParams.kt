package io.unico.sdk.capture

/** The screen parameters a ScreenConverter converts (Settings reads them too); no member is called on it. */
interface ScreenParams
