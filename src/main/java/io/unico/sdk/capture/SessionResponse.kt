package io.unico.sdk.capture

/** The backend's answer to a session request (SessionFetcher, SessionApiClient); no member is read. */
class SessionResponse
