/*
 * Gson adapter for the storage processor's Size. Int.MAX_VALUE in both dimensions is the unset
 * marker and is written as JSON null. A dimension missing on read also falls back to that marker.
 */
package io.gallero.sdk.flutter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor

class PageProcessorSizeAdapter : TypeAdapter<PageStorageProcessor.Configuration.Size>() {
    override fun read(inner: JsonReader?): PageStorageProcessor.Configuration.Size {
        if (inner?.peek() == JsonToken.NULL) {
            inner?.nextNull()
            return PageStorageProcessor.Configuration.Size(Int.MAX_VALUE, Int.MAX_VALUE)
        }
        inner?.beginObject()
        // Double.MAX_VALUE converts to Int.MAX_VALUE through toInt's clamping, so {"width": 800}
        // reads as Size(800, Int.MAX_VALUE).
        var w = Double.MAX_VALUE
        var h = Double.MAX_VALUE
        while (inner != null && inner.hasNext()) {
            when (inner.nextName()) {
                "width" -> w = inner.nextDouble()
                "height" -> h = inner.nextDouble()
            }
        }
        inner?.endObject()
        // toInt truncates fractions, so a width of 640.9 becomes 640.
        return PageStorageProcessor.Configuration.Size(w.toInt(), h.toInt())
    }

    override fun write(writer: JsonWriter?, value: PageStorageProcessor.Configuration.Size?) {
        if (writer == null) return
        if (value == null) {
            writer.nullValue()
            return
        }
        // Both dimensions must be unset, so a half-set size such as (800, Int.MAX_VALUE) is still
        // written as an object.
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
