/*
 * Converts SDK recognition results into Gson JsonObject trees: checks, generic documents and MRZ.
 * Each tree holds a status or flag fields, plus the recognized document when one is present. Every
 * document is serialized with the SDK's toJson, turned into a string and reparsed with JsonParser
 * so it can be attached as a Gson element. The methods are independent, stateless helpers on the
 * companion object.
 */
package io.gallero.sdk.flutter.utils

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.toJson
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult

class GenericDocumentJsonMapper {
    companion object {
        fun mapCheckResultJson(recognizerResult: CheckRecognizerResult?): JsonObject {
            val resultObject = JsonObject()
            // A null result yields a status key holding JSON null and no check key.
            resultObject.addProperty("status", recognizerResult?.status?.name)
            recognizerResult?.check?.let{
                // The check key is added only when both the check and its JSON exist.
                it.toJson()?.let { jsonObj ->
                    resultObject.add("check", JsonParser.parseString(jsonObj.toString()))
                }
            }
            return resultObject
        }

        fun mapGenericDocumentRecognitionResultJson(recognizerResult: GenericDocumentRecognitionResult): JsonObject {
            val resultObject = JsonObject()
            resultObject.addProperty("status",recognizerResult.status.toString())
            recognizerResult.document?.let {
                it.toJson()?.let { jsonObject ->
                    resultObject.add("document", JsonParser.parseString(jsonObject.toString()))
                }
            }
            return resultObject
        }

        fun mapGenericDocumentsResultJson(documents: List<GenericDocument>): JsonObject {
            val resultObject = JsonObject()
            val genericDocumentArray: JsonArray = JsonArray()
            // An empty list still produces an empty documents array.
            documents.forEach { document ->
                document.toJson().toString().let { documentJson ->
                    genericDocumentArray.add(JsonParser.parseString(documentJson))
                }
            }

            resultObject.add("documents", genericDocumentArray)
            return resultObject
        }

        /**
         * Exposes the method as a static on the class for Java callers.
         */
        @JvmStatic
        fun mapMrzResultJson(recognizerResult: MRZGenericDocument): JsonObject {
            val resultObject = JsonObject()
            resultObject.addProperty("recognitionSuccessful", recognizerResult.recognitionSuccessful)
            resultObject.addProperty("documentType", recognizerResult.documentType.name)
            resultObject.addProperty("rawMrz", recognizerResult.rawMrz)
            // The document key is left out when no document was recognized, while the three scalar
            // fields are always written.
            recognizerResult.document?.let {
                it.toJson()?.let { jsonObject ->
                    resultObject.add("document", JsonParser.parseString(jsonObject.toString()))
                }
            }
            return resultObject
        }
    }
}
