/*
 * Wraps a DocumentQuality so gson serializes it under a "result" key.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import androidx.annotation.Keep
import io.gallero.sdk.process.model.DocumentQuality

@Keep
data class SBDDocumentQualityAnalyzerResult(val result: DocumentQuality)
