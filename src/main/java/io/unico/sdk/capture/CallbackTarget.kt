package io.unico.sdk.capture

/** What an image-capture callback reports to (CallbackFactory resolves it). */
interface CallbackTarget
