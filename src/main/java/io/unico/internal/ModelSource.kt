package io.unico.internal

import java.nio.ByteBuffer

/** Where a [BaseModel] reads its TFLite model file from, by the model's name. */
fun interface ModelSource {
    fun open(name: String): ByteBuffer
}
