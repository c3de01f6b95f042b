package io.unico.sdk.capture

/** What closing the camera answers (CloseCallback). */
interface CloseResult
