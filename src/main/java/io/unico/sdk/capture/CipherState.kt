package io.unico.sdk.capture

// Plain holder the string routines fill (key, running index) and hand to the hidden-string method loader.
// It holds values only: no decode step lives here (the loader decodes nothing; see MethodCache).
class CipherState {
    @JvmField
    var key: Int = 0

    @JvmField
    var index: Int = 0
}
