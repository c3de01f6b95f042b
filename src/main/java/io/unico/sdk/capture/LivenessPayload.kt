package io.unico.sdk.capture

/** What a liveness capture hands back beside the session result (JalvoLiaActivity passes it on unread). */
interface LivenessPayload
