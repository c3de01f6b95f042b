/*
 * Gson adapter for Page.Size that reads numbers as doubles and truncates them to ints. A missing
 * dimension stays Int.MAX_VALUE, and a size with both dimensions at that value is written as JSON
 * null.
 */
package io.gallero.sdk.flutter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.persistence.page.legacy.Page

class PageSizeAdapter : TypeAdapter<Page.Size>() {
    override fun read(inner: JsonReader?): Page.Size {
        if (inner?.peek() == JsonToken.NULL) {
            inner?.nextNull()
            return Page.Size(Int.MAX_VALUE, Int.MAX_VALUE)
        }
        inner?.beginObject()
        var w = Int.MAX_VALUE
        var h = Int.MAX_VALUE
        while (inner != null && inner.hasNext()) {
            when (inner.nextName()) {
                "width" -> w = inner.nextDouble().toInt()
                "height" -> h = inner.nextDouble().toInt()
            }
        }
        inner?.endObject()
        return Page.Size(w, h)
    }

    override fun write(writer: JsonWriter?, value: Page.Size?) {
        if (writer == null) return
        if (value == null) {
            writer.nullValue()
            return
        }
        // A size with only one dimension unset is written as an object containing Int.MAX_VALUE.
        if (value.width == Int.MAX_VALUE && value.height == Int.MAX_VALUE) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("width")?.value(value.width)
        writer.name("height")?.value(value.height)
        writer.endObject()
    }

}
