/*
 * Gson adapter that writes byte arrays as Base64 strings (and reads them back), as Dart expects.
 */
package io.gallero.sdk.flutter

import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class ByteArrayToBase64TypeAdapter : TypeAdapter<ByteArray>() {
    override fun write(out: JsonWriter, value: ByteArray?) {
        if (value == null) out.nullValue() else out.value(Base64.encodeToString(value, Base64.NO_WRAP))
    }

    override fun read(input: JsonReader): ByteArray? {
        if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            return null
        }
        return Base64.decode(input.nextString(), Base64.NO_WRAP)
    }
}
