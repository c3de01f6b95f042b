/*
 * Base Gson adapter for enums: writing turns the value's toString into snake upper case, and
 * reading resolves the string through the enum's static valueOf; subclasses override either hook.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toSnakeUpperCase

open class SBGenericEnumTypeAdapter<T>(private val enumClass: Class<in T>) : TypeAdapter<T>() {
    override fun write(out: JsonWriter?, value: T?) {
        out?.run {
            // A null value, or an override that returns null, writes JSON null.
            modifyEnumValueToWrite(value)?.let {
                this.value(it)
            }?: run { this.nullValue() }
        }
    }

    open fun modifyEnumValueToWrite(value: T?) = value?.toString()?.toSnakeUpperCase()

    override fun read(reader: JsonReader?): T? {
        val enumStringValue: String? = readStringOrNull(reader)
        return when {
            // Empty or blank strings read as null instead of failing.
            enumStringValue.isNullOrBlank() -> null
            else -> readNonEmptyEnumValue(enumStringValue)
        }
    }

    /** Reads the next string; JSON null reads as null. */
    protected fun readStringOrNull(reader: JsonReader?): String? =
        if (reader?.peek() == JsonToken.NULL) { reader.nextNull(); null } else reader?.nextString()

    open fun readNonEmptyEnumValue(enumValue: String): T? {
        try {
            // T is known only as a Class, so valueOf is called by reflection; any failure,
            // including an unknown name, is rethrown as SBWrapperTypeError.
            return enumClass.getMethod("valueOf", String::class.java).invoke(null, enumValue) as? T
        } catch (e: Exception) {
            throw SBExceptions.SBWrapperTypeError(enumValue)
        }
    }
}
