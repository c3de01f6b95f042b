package io.unico.sdk.capture

/** What a SettingsSource fetches; no member is called on it. */
interface SettingsResponse
