package io.unico.sdk.capture

/** The two values SessionCoroutine asks its [SessionRepository] with. */
class SessionRequest(val first: String?, val second: String?)
