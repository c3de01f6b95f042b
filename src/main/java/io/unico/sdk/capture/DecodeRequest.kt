package io.unico.sdk.capture

/** One encoded name and the mode it is decoded in (DocumentXActivity hands it to [StringDecoder.decode]). */
class DecodeRequest(val encoded: String, val mode: DecodeMode)
