package io.unico.sdk.capture

/** The context handed on with a liveness result: three values, all empty where DorothyLauncher builds it. */
class DorothyResultContext(val first: Any?, val second: Any?, val third: Any?)
