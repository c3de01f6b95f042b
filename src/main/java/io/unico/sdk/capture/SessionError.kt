package io.unico.sdk.capture

/** A session failure: its code and message (FocusHandlerCallback passes both on). */
class SessionError(val code: Int, val message: String?)
