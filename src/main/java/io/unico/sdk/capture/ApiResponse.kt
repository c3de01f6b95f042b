package io.unico.sdk.capture

/** The raw response of a plain or encrypted request, before a parser reads it (ModeRequestHandler). */
interface ApiResponse
