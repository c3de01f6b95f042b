/*
 * Supplies Gson with custom enum adapters for a fixed set of SDK enum types. Gson calls create for
 * every type it needs to handle. Non-enum types and unlisted enums get null, which makes Gson keep
 * looking through its other factories and finally fall back to its default enum handling. The
 * specialised adapters translate alternate spellings of names, while the two listed document enums
 * go straight to the generic enum adapter.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import io.gallero.mcscanner.model.McFormType
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.entity.Language
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDGenericEnumTypeAdapterFactory: TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        @Suppress("UNCHECKED_CAST")
        return if (type.rawType.isEnum) {
            when (type.rawType) {
                ImageFilterType::class.java -> {
                    SBDLegacyImageFilterTypeAdapter(type.rawType)
                }
                Language::class.java -> {
                    SBDOcrLanguageTypeAdapter(type.rawType)
                }
                McFormType::class.java -> {
                    SBDMcFormTypeAdapter(type.rawType)
                }
                TIFFImageWriterCompressionOptions::class.java -> {
                    SBDTiffImageWriterCompressionOptionsTypeAdapter(type.rawType)
                }
                TIFFImageWriterUserDefinedFieldType::class.java -> {
                    SBDTiffImageWriterUserDefinedFieldTypeAdapter(type.rawType)
                }
                MRZGenericDocument.MRZDocumentType::class.java, GenericDocumentRecognitionResult.RecognitionStatus::class.java -> {
                    SBGenericEnumTypeAdapter(type.rawType)
                }
                else -> null
            }
        } else { null } as TypeAdapter<T>?
    }
}
