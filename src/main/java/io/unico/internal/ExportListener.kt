/*
 * Bridges a Transformer export's callbacks to a suspended coroutine. On completion it reports the
 * source and output files to MediaExporter, then resumes the continuation with the output file, or
 * with MediaExporter.fallbackOutputFile when that file is missing or empty. On error it resumes
 * with the ExportException instead. Each instance should serve one export, since a continuation
 * can be resumed only once.
 */
package io.unico.internal

import android.content.Context

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer

import java.io.File

import kotlin.coroutines.Continuation

internal class ExportListener(
    private val banned: MediaExporter,
    private val sourceFile: File,
    private val outputFile: File,
    private val continuation: Continuation<File>,
    private val context: Context
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, result: ExportResult) {
        super.onCompleted(composition, result)
        // The finished export is reported before resuming, so the awaiting coroutine continues
        // only after it.
        MediaExporter.onExportFinished(banned, sourceFile, outputFile)
        continuation.resumeWith(
            Result.success(
                if (!outputFile.exists() || outputFile.length() == 0L) MediaExporter.fallbackOutputFile(
                    banned, context
                ) else outputFile
            )
        )
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exception: ExportException
    ) {
        super.onError(composition, exportResult, exception)
        continuation.resumeWith(Result.failure(exception))
    }
}
