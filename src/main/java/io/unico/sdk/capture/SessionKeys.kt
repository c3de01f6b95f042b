package io.unico.sdk.capture

/** The "keys" object of the session credentials (read by Gson); no member of it is read in the tree. */
class SessionKeys
